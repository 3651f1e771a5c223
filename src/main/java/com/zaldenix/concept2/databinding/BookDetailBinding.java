/*
 * Holds typed references to the views of the book_detail layout, each found once by id, so callers
 * can read the views from fields. A caller either inflates the layout with one of the two inflate
 * methods or passes an already inflated tree to bind. Both paths end in bind, which looks up
 * twenty-nine required children in a fixed order and throws on the first one it cannot find. Only
 * bind calls the private constructor, so every instance holds a complete set of non-null views
 * plus the RelativeLayout root returned by getRoot. Every field is final, so an instance never
 * changes after it is built.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class BookDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, as the ViewBinding contract asks; it is the
     * same object bind received, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView addGoods;

    @NonNull
    public final TextView app;

    @NonNull
    public final ImageView appImg;

    @NonNull
    public final TextView appIntroduction;

    @NonNull
    public final ImageView authorImg;

    @NonNull
    public final TextView authorName;

    /**
     * The declared type must match the widget class the layout puts under back_ground. The lookup
     * in bind casts its result without a check, so a mismatch shows up there as a
     * ClassCastException, not as the missing-view error.
     */
    @NonNull
    public final LinearLayout backGround;

    @NonNull
    public final TextView book;

    @NonNull
    public final TextView bookIntroduction;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final ScrollView bookScroll;

    @NonNull
    public final TextView buyNow;

    @NonNull
    public final ImageView classImg;

    @NonNull
    public final ImageView contentImg;

    @NonNull
    public final TextView contentInfo;

    @NonNull
    public final TextView courierFee;

    @NonNull
    public final ImageView customerService;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView editImg;

    @NonNull
    public final TextView editInfo;

    @NonNull
    public final TextView microClass;

    @NonNull
    public final TextView microClassIntroduction;

    @NonNull
    public final TextView originPrice;

    @NonNull
    public final TextView pressName;

    @NonNull
    public final TextView salesVolume;

    @NonNull
    public final ImageView shopCart;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageButton titlebarBackButton;

    @NonNull
    public final TextView totalPrice;

    /**
     * Private, so bind is the only way to get an instance and every argument has already been
     * checked. The parameters follow the same alphabetical order as the fields, so adding a view
     * means changing this list, the field list and the call in bind together.
     */
    private BookDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView addGoods,
            @NonNull TextView app, @NonNull ImageView appImg, @NonNull TextView appIntroduction,
            @NonNull ImageView authorImg, @NonNull TextView authorName,
            @NonNull LinearLayout backGround, @NonNull TextView book,
            @NonNull TextView bookIntroduction, @NonNull TextView bookName,
            @NonNull ScrollView bookScroll, @NonNull TextView buyNow, @NonNull ImageView classImg,
            @NonNull ImageView contentImg, @NonNull TextView contentInfo,
            @NonNull TextView courierFee, @NonNull ImageView customerService,
            @NonNull TextView desc, @NonNull ImageView editImg, @NonNull TextView editInfo,
            @NonNull TextView microClass, @NonNull TextView microClassIntroduction,
            @NonNull TextView originPrice, @NonNull TextView pressName,
            @NonNull TextView salesVolume, @NonNull ImageView shopCart,
            @NonNull TextView textView, @NonNull ImageButton titlebarBackButton,
            @NonNull TextView totalPrice) {
        // These assignments do no null checks of their own; the non-null guarantee rests entirely
        // on bind.
        this.rootView = rootView;
        this.addGoods = addGoods;
        this.app = app;
        this.appImg = appImg;
        this.appIntroduction = appIntroduction;
        this.authorImg = authorImg;
        this.authorName = authorName;
        this.backGround = backGround;
        this.book = book;
        this.bookIntroduction = bookIntroduction;
        this.bookName = bookName;
        this.bookScroll = bookScroll;
        this.buyNow = buyNow;
        this.classImg = classImg;
        this.contentImg = contentImg;
        this.contentInfo = contentInfo;
        this.courierFee = courierFee;
        this.customerService = customerService;
        this.desc = desc;
        this.editImg = editImg;
        this.editInfo = editInfo;
        this.microClass = microClass;
        this.microClassIntroduction = microClassIntroduction;
        this.originPrice = originPrice;
        this.pressName = pressName;
        this.salesVolume = salesVolume;
        this.shopCart = shopCart;
        this.textView = textView;
        this.titlebarBackButton = titlebarBackButton;
        this.totalPrice = totalPrice;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the exact view passed to bind, which is the top of the tree under which every
        // field was found.
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached until the caller adds it somewhere.
     */
    @NonNull
    public static BookDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, because addView is called on it directly
     * below.
     */
    @NonNull
    public static BookDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets LayoutInflater build layout params
        // that suit the parent without attaching the view. With attachToRoot true, inflate would
        // return the parent instead of the book_detail root, and bind would search and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.book_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching happens before binding, but bind only searches below root, so the order does
        // not change which views are found.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a RelativeLayout with children under the listed ids, inflated
     * here or elsewhere. Nothing is cached, so binding the same tree twice gives two separate
     * objects holding the same views.
     */
    @NonNull
    public static BookDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each failed check breaks past the return with id still set to the id that failed. Only a
        // run that passes every check reaches the constructor call.
        missingId: {
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null instead of throwing when nothing matches. The order of these checks decides
            // which id is reported: with both app and total_price absent, the message names app.
            id = R.id.add_goods;
            TextView addGoods = ViewBindings.findChildViewById(rootView, id);
            if (addGoods == null) {
                break missingId;
            }

            id = R.id.app;
            TextView app = ViewBindings.findChildViewById(rootView, id);
            if (app == null) {
                break missingId;
            }

            id = R.id.app_img;
            ImageView appImg = ViewBindings.findChildViewById(rootView, id);
            if (appImg == null) {
                break missingId;
            }

            id = R.id.app_introduction;
            TextView appIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (appIntroduction == null) {
                break missingId;
            }

            id = R.id.author_img;
            ImageView authorImg = ViewBindings.findChildViewById(rootView, id);
            if (authorImg == null) {
                break missingId;
            }

            id = R.id.author_name;
            TextView authorName = ViewBindings.findChildViewById(rootView, id);
            if (authorName == null) {
                break missingId;
            }

            id = R.id.back_ground;
            LinearLayout backGround = ViewBindings.findChildViewById(rootView, id);
            if (backGround == null) {
                break missingId;
            }

            id = R.id.book;
            TextView book = ViewBindings.findChildViewById(rootView, id);
            if (book == null) {
                break missingId;
            }

            id = R.id.book_introduction;
            TextView bookIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (bookIntroduction == null) {
                break missingId;
            }

            id = R.id.book_name;
            TextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.book_scroll;
            ScrollView bookScroll = ViewBindings.findChildViewById(rootView, id);
            if (bookScroll == null) {
                break missingId;
            }

            id = R.id.buy_now;
            TextView buyNow = ViewBindings.findChildViewById(rootView, id);
            if (buyNow == null) {
                break missingId;
            }

            id = R.id.class_img;
            ImageView classImg = ViewBindings.findChildViewById(rootView, id);
            if (classImg == null) {
                break missingId;
            }

            id = R.id.content_img;
            ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
            if (contentImg == null) {
                break missingId;
            }

            id = R.id.content_info;
            TextView contentInfo = ViewBindings.findChildViewById(rootView, id);
            if (contentInfo == null) {
                break missingId;
            }

            id = R.id.courier_fee;
            TextView courierFee = ViewBindings.findChildViewById(rootView, id);
            if (courierFee == null) {
                break missingId;
            }

            id = R.id.customer_service;
            ImageView customerService = ViewBindings.findChildViewById(rootView, id);
            if (customerService == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.edit_img;
            ImageView editImg = ViewBindings.findChildViewById(rootView, id);
            if (editImg == null) {
                break missingId;
            }

            id = R.id.edit_info;
            TextView editInfo = ViewBindings.findChildViewById(rootView, id);
            if (editInfo == null) {
                break missingId;
            }

            id = R.id.micro_class;
            TextView microClass = ViewBindings.findChildViewById(rootView, id);
            if (microClass == null) {
                break missingId;
            }

            id = R.id.micro_class_introduction;
            TextView microClassIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (microClassIntroduction == null) {
                break missingId;
            }

            id = R.id.origin_price;
            TextView originPrice = ViewBindings.findChildViewById(rootView, id);
            if (originPrice == null) {
                break missingId;
            }

            id = R.id.press_name;
            TextView pressName = ViewBindings.findChildViewById(rootView, id);
            if (pressName == null) {
                break missingId;
            }

            id = R.id.sales_volume;
            TextView salesVolume = ViewBindings.findChildViewById(rootView, id);
            if (salesVolume == null) {
                break missingId;
            }

            id = R.id.shop_cart;
            ImageView shopCart = ViewBindings.findChildViewById(rootView, id);
            if (shopCart == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.titlebar_back_button;
            // The same id is also bound by BookMarketBinding. Lookups only search below this root,
            // so the two layouts sharing the id do not clash.
            ImageButton titlebarBackButton = ViewBindings.findChildViewById(rootView, id);
            if (titlebarBackButton == null) {
                break missingId;
            }

            id = R.id.total_price;
            TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
            if (totalPrice == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout without a check, so a tree with a different top
            // view passes every lookup and then fails here with ClassCastException.
            return new BookDetailBinding((RelativeLayout) rootView, addGoods, app, appImg,
                    appIntroduction, authorImg, authorName, backGround, book, bookIntroduction,
                    bookName, bookScroll, buyNow, classImg, contentImg, contentInfo, courierFee,
                    customerService, desc, editImg, editInfo, microClass, microClassIntroduction,
                    originPrice, pressName, salesVolume, shopCart, textView, titlebarBackButton,
                    totalPrice);
        }
        // getResourceName turns the int id into its full resource name, so a missing buy_now gives
        // a message ending in id/buy_now. For an id these resources do not know, it throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout without a required view fail at bind time, so a null field
        // is never reached later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
