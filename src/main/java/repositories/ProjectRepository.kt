package repositories

/**
 * The repository of projects that the view models are given; they reach the stored projects
 * through their own [data.ProjectDataSource], so it holds nothing that they read.
 */
class ProjectRepository
