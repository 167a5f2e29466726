package app.im.action

/**
 * 加载联系人
 */
class LoadContactAction : PlainAction()
