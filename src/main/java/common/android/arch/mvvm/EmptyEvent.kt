package common.android.arch.mvvm

/**
 * 无内容事件的单例占位对象
 * */

object EmptyEvent
