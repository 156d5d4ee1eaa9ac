/*
 * Callback that reports the size of loaded data as a count.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

public interface IDataSuccLister {

    void getDataSize(int size);
}
