/*
 * Turns custom Tencent IM messages whose JSON payload describes an order or a product into chat
 * items and conversation previews. createCommonInfoFromTimMessage parses the payload and tags an
 * OrderMessageInfo with MSG_TYPE_ORDER or MSG_TYPE_PRODUCT. createCommonViewHolder inflates a row
 * for those same two type values. bindCommonViewHolder then hands the holder to OrderDrawListener,
 * which parses the payload again and passes it to OrderMessageDrawer. OrderConversationListener
 * maps the two types to localized preview text.
 */
package com.renvonex.zao.ui.im.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvonex.base.framework.app.AppContextHolder;
import com.renvonex.zao.R;
import com.renvonex.zao.ui.im.holder.OrderMessageDrawer;
import com.renvonex.zao.ui.im.message.CustomOrderOrProductMessage;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class OrderChatController implements TUIChatControllerListener {

  public static final String LOG_TAG = "OrderChatController";

  public static String getLogTag() {
    return LOG_TAG;
  }

  /**
   * Draws one order or product bubble and keeps no state, so bindCommonViewHolder can create a
   * fresh instance for each bind.
   */
  public static class OrderDrawListener implements IOnCustomMessageDrawListener {

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo info, int position) {
      if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
        return;
      }
      V2TIMCustomElem customElem = info.getTimMessage().getCustomElem();
      CustomOrderOrProductMessage data = null;
      try {
        // The payload bytes are decoded with the platform default charset. A malformed payload is
        // caught and logged so one bad message does not break drawing, and data stays null.
        data = new Gson().fromJson(new String(customElem.getData()), CustomOrderOrProductMessage.class);
      } catch (Exception e) {
        Log.w(getLogTag(), "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
      }
      if (data == null) {
        Log.e(getLogTag(), "No Custom Data: " + new String(customElem.getData()));
      } else {
        // Drawing happens only for MessageBaseHolder parents, whose item click listener is passed
        // on to the drawer; any other view group gets nothing drawn.
        if (parent instanceof MessageBaseHolder) {
          OrderMessageDrawer.draw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(),info);
        }
      }
    }
  }

  public static class OrderMessageHolder extends MessageCustomHolder {

    public OrderMessageHolder(View itemView) {
      super(itemView);
    }
  }


  public static class OrderMessageInfo extends MessageInfo {
    /**
     * These values serve both as message types and as adapter view types, so they must match
     * across createCommonInfoFromTimMessage, createCommonViewHolder and the conversation listener.
     */
    public static final int MSG_TYPE_ORDER = 100003;
    public static final int MSG_TYPE_PRODUCT = 100004;

  }

  public static class OrderConversationListener implements TUIConversationControllerListener {

    @Override
    public CharSequence getConversationDisplayString(IBaseInfo info) {
      // Returns null for anything other than an order or product item, including an
      // OrderMessageInfo whose type was never set.
      if (info instanceof OrderMessageInfo) {
        OrderMessageInfo packetMessageInfo = (OrderMessageInfo) info;
        if (packetMessageInfo.getMsgType() == OrderMessageInfo.MSG_TYPE_ORDER) {
          return AppContextHolder.getContext().getString(R.string.order_msg);
        } else if (packetMessageInfo.getMsgType() == OrderMessageInfo.MSG_TYPE_PRODUCT) {
          return AppContextHolder.getContext().getString(R.string.product_msg);
        }
      }
      return null;
    }
  }

  @Override
  public boolean bindCommonViewHolder(IBaseViewHolder holder, IBaseInfo info, int position) {
    // Reports the item as not handled unless the holder is a custom view group and the item is an
    // OrderMessageInfo.
    if (!(holder instanceof ICustomMessageViewGroup && info instanceof OrderMessageInfo)) {
      return false;
    }

    ICustomMessageViewGroup customGroup = (ICustomMessageViewGroup) holder;
    MessageInfo customInfo = (MessageInfo) info;

    OrderDrawListener customDrawListener = new OrderDrawListener();
    customDrawListener.onDraw(customGroup, customInfo, position);
    return true;
  }

  @Override
  public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case OrderMessageInfo.MSG_TYPE_ORDER:
      case OrderMessageInfo.MSG_TYPE_PRODUCT:
        // A null parent yields no holder, because inflation uses the parent for the row's layout
        // parameters.
        if (parent == null) {
          return null;
        }
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content, parent, false);
        return new OrderMessageHolder(view);
      default:
        return null;
    }
  }

  @Override
  public List<IBaseAction> onRegisterMoreActions() {
    // This controller registers no extra input actions.
    return null;
  }

  @Override
  public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
    if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
      V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
      // A custom element without data yields no item, and so does a payload that Gson cannot parse
      // or that parses to null.
      if (customElem == null || customElem.getData() == null) {
        return null;
      }
      // 将 timMessage 转换为自定义的 message
      CustomOrderOrProductMessage data = null;
      try {
        data = new Gson().fromJson(new String(customElem.getData()), CustomOrderOrProductMessage.class);
      } catch (Exception e) {
        Log.w(getLogTag(), "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
      }
      if (data == null) {
        return null;
      }

      OrderMessageInfo messageInfo = new OrderMessageInfo();
      // messageType 1 maps to order and 2 maps to product. Any other value skips setMsgType, so
      // the view-type switch does not match it.
      if (data.getMessageType()==1){
        messageInfo.setMsgType(OrderMessageInfo.MSG_TYPE_ORDER);
      }else  if (data.getMessageType()==2){
        messageInfo.setMsgType(OrderMessageInfo.MSG_TYPE_PRODUCT);
      }
      MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);
      Context context = TUIKit.getAppContext();
      if (context != null) {
        // Sets the preview text: type 2 gives product_msg, and every other type, for example 1 or
        // 5, gives order_msg. This step is skipped when TUIKit has no app context.
        messageInfo.setExtra(context.getString(data.getMessageType() == 2 ? R.string.product_msg : R.string.order_msg));
      }
      return messageInfo;
    }
    return null;
  }
}
