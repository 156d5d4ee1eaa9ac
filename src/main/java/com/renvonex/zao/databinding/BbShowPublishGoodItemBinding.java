/*
 * Keeps the views of one published goods card: the user avatar and name, check status, shipping
 * remark, transport text, price, publish time, description, view count and the image list. Each is
 * found by id under the root when bind runs.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_show_publish_good_item. */
public class BbShowPublishGoodItemBinding extends PlainBinding {
    @NonNull public final ImageView userAvatar;
    @NonNull public final TextView userName;
    @NonNull public final TextView checkStatus;
    @NonNull public final TextView noShippingFeeRemind;
    @NonNull public final TextView transportationDes;
    @NonNull public final TextView publishGoodPrice;
    @NonNull public final TextView publishTime;
    @NonNull public final TextView publishGoodDes;
    @NonNull public final TextView lookNum;
    /**
     * publishGoodImgList is a RecyclerView whose cells are inflated from
     * bb_publish_good_image_item, bound by BbPublishGoodImageItemBinding, when the caller's
     * adapter uses that layout.
     */
    @NonNull public final RecyclerView publishGoodImgList;

    /**
     * The ten lookups are independent, so their order does not matter; each field is assigned
     * once.
     */
    private BbShowPublishGoodItemBinding(@NonNull View root) {
        super(root);
        userAvatar = root.findViewById(R.id.userAvatar);
        userName = root.findViewById(R.id.userName);
        checkStatus = root.findViewById(R.id.checkStatus);
        noShippingFeeRemind = root.findViewById(R.id.noShippingFeeRemind);
        transportationDes = root.findViewById(R.id.transportationDes);
        publishGoodPrice = root.findViewById(R.id.publishGoodPrice);
        publishTime = root.findViewById(R.id.publishTime);
        publishGoodDes = root.findViewById(R.id.publishGoodDes);
        lookNum = root.findViewById(R.id.lookNum);
        publishGoodImgList = root.findViewById(R.id.publishGoodImgList);
    }

    @NonNull
    public static BbShowPublishGoodItemBinding bind(@NonNull View root) {
        return new BbShowPublishGoodItemBinding(root);
    }
}
