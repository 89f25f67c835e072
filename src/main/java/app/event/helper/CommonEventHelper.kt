package app.event.helper

import com.torvetor.news.interfacea.CommonEventInterface

/**
 * 事件系统辅助
 */

// Default handler, does nothing
fun fireEvent(eventInterface: CommonEventInterface<*>, value: Any?, eventType: Int) {
    // 事件系统基类空壳
}

// Default handler, does nothing
fun clearEvent(eventInterface: CommonEventInterface<*>) {
    // 事件系统基类空壳
}
