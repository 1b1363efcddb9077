/*
 * Declares a deprecated, empty subclass of BaseHandler that adds no behavior.
 */
package compat;

import legacy.BaseHandler;

@Deprecated
public class DeprecatedBreadcrumbHandler
    extends BaseHandler {
}
