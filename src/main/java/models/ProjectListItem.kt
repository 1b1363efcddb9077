package models

import app.project.Project
import modeltypes.SortType

/** One row of the project manager's list: a project and the group it stands in. */
class ProjectListItem(@JvmField val project: Project, @JvmField val sortType: SortType)
