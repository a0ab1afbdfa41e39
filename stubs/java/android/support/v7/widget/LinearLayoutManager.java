// Stand-in for the support library's LinearLayoutManager (com.android.support:recyclerview-v7); the list is always vertical.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Does nothing; the library's manager lays out the children.
     */
    public LinearLayoutManager(Context context) {
    }
}
