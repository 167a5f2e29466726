/*
 * PageType named 任务页 whose webVar, task_list, urlAppendOrigin sends as v_from.
 */
package app.page

class TaskListPage : PageType("任务页", "task_list")
