// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.imsdk.v2;

/** A message: a text or a custom element (local only). */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final int elemType;
    private final String text;
    private final V2TIMCustomElem customElem;

    private V2TIMMessage(int elemType, String text, V2TIMCustomElem customElem) {
        this.elemType = elemType;
        this.text = text;
        this.customElem = customElem;
    }

    /** As V2TIMMessageManager.createTextMessage. */
    public static V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIM_ELEM_TYPE_TEXT, text, null);
    }

    /** As V2TIMMessageManager.createCustomMessage. */
    public static V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIM_ELEM_TYPE_CUSTOM, null, new V2TIMCustomElem(data));
    }

    public int getElemType() {
        return elemType;
    }

    public String getText() {
        return text;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
