package common.widget.listener;

/** Hears the result of a payment: the order's request code and whether it was paid. */
public interface ItemClickListener {
    void onItemClick(int code, boolean success);
}
