/*
 * Registers the shared OrderChatController with TUIKit, then keeps the conversation in messages,
 * which the inner adapter reads. The chat controllers turn the card JSON into a message and create
 * and bind holders for the types they know. Anything they do not handle is drawn as a plain text
 * row.
 */
package com.renvonex.zao.ui.im.ui.chatlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.ui.im.helper.OrderChatController
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IBaseInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import kotlinx.android.synthetic.main.bb_im_chat_layout.*

/**
 * A chat with one user ("chatName"): the conversation of this visit. An order or product card in
 * "customMessage" (the JSON of a CustomOrderOrProductMessage) is put in as the first message; text
 * typed is added below. IM connects to no server here, so no remote message arrives.
 */
@Route(path = "/hupu_blued/user_chat_path")
class ImChatActivity : BaseActivity() {

    private val messages = ArrayList<IBaseInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing before setContentView means no view of the layout is touched for a logged-out
        // user.
        if (!UserManager.checkLogin(this)) {
            finish()
            return
        }
        setContentView(R.layout.bb_im_chat_layout)
        TUIKit.init(this)
        // The controller must be registered before the card JSON is converted and before any
        // holder is created, since both steps ask TUIKit's chat controllers.
        TUIKit.addChatController(controller)
        chatTitleTv.text = intent.getStringExtra("chatName")
        chatBackIv.setOnClickListener { finish() }
        messageRv.layoutManager = LinearLayoutManager(this)
        messageRv.adapter = adapter
        intent.getStringExtra("customMessage")?.let { json ->
            TUIKit.getChatControllers().firstNotNullOfOrNull {
                // The first controller that returns a non-null info for the custom message wins.
                // If none does, the chat opens empty.
                it.createCommonInfoFromTimMessage(V2TIMMessage.createCustomMessage(json.toByteArray()))
            }?.let { messages.add(it) }
        }
        sendTv.setOnClickListener {
            val text = inputEt.text.toString().trim()
            if (text.isNotEmpty()) {
                messages.add(MessageInfoUtil.buildTextMessage(text))
                inputEt.text.clear()
                // A new text always goes at the end, so with a card already present it is inserted
                // at index 1 and the list scrolls to it.
                adapter.notifyItemInserted(messages.size - 1)
                messageRv.scrollToPosition(messages.size - 1)
            }
        }
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = messages.size

        // Every entry must be a MessageInfo; its msgType becomes the view type that the
        // controllers create holders for.
        override fun getItemViewType(position: Int) = (messages[position] as MessageInfo).msgType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            TUIKit.getChatControllers().firstNotNullOfOrNull { it.createCommonViewHolder(parent, viewType) }
                as? RecyclerView.ViewHolder
                ?: MessageBaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_im_text_item, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = messages[position]
            // any stops at the first controller that binds the row; the text fallback is filled
            // only when none does.
            val drawn = TUIKit.getChatControllers().any { it.bindCommonViewHolder(holder as MessageBaseHolder, info, position) }
            if (!drawn) {
                holder.itemView.findViewById<TextView>(R.id.msgTextTv).text = (info as MessageInfo).timMessage.text
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so one controller instance serves every opening of this screen.
         */
        private val controller = OrderChatController()
    }
}
