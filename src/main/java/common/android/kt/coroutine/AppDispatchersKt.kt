package common.android.kt.coroutine
