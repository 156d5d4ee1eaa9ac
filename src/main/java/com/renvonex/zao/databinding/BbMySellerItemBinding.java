/*
 * Binds an item layout combining a buyer name and shop logo, a status text, four action texts and
 * a good's image, name and price. Each field is looked up once by id on the root passed to bind.
 */
package com.renvonex.zao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_my_seller_item. */
public class BbMySellerItemBinding extends PlainBinding {
    @NonNull public final TextView userName;
    @NonNull public final ImageView shopLogo;
    @NonNull public final TextView myStatus;
    /**
     * succIcon, sendGoodIcon, changePriceIcon and goOgisticsIcon are all declared as TextView, so
     * their ids must name TextViews or subclasses.
     */
    @NonNull public final TextView succIcon;
    @NonNull public final TextView sendGoodIcon;
    @NonNull public final TextView changePriceIcon;
    @NonNull public final TextView goOgisticsIcon;
    @NonNull public final ImageView goodImage;
    @NonNull public final TextView goodName;
    @NonNull public final TextView goodPrice;

    /**
     * Lookups cover root and its descendants; an id absent from that tree leaves its field null,
     * and a type mismatch throws ClassCastException.
     */
    private BbMySellerItemBinding(@NonNull View root) {
        super(root);
        userName = root.findViewById(R.id.userName);
        shopLogo = root.findViewById(R.id.shopLogo);
        myStatus = root.findViewById(R.id.myStatus);
        succIcon = root.findViewById(R.id.succIcon);
        sendGoodIcon = root.findViewById(R.id.sendGoodIcon);
        changePriceIcon = root.findViewById(R.id.changePriceIcon);
        goOgisticsIcon = root.findViewById(R.id.goOgisticsIcon);
        goodImage = root.findViewById(R.id.goodImage);
        goodName = root.findViewById(R.id.goodName);
        goodPrice = root.findViewById(R.id.goodPrice);
    }

    @NonNull
    public static BbMySellerItemBinding bind(@NonNull View root) {
        return new BbMySellerItemBinding(root);
    }
}
