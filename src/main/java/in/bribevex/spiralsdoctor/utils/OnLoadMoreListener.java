package in.bribevex.spiralsdoctor.utils;

/** Told when a paged list has been scrolled near its end. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
