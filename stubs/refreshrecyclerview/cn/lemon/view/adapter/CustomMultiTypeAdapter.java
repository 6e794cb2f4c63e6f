// Stand-in for cn.lemon RefreshRecyclerView (not served): an adapter whose rows each carry a view type; holders come from an IViewHolderFactory.
package cn.lemon.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomMultiTypeAdapter extends RecyclerAdapter<Object> {

    private final List<Integer> mTypes = new ArrayList<>();
    private IViewHolderFactory mFactory;

    public CustomMultiTypeAdapter(Context context) {
        super(context);
    }

    public void setViewHolderFactory(IViewHolderFactory factory) {
        mFactory = factory;
    }

    public void add(Object item, int viewType) {
        mData.add(item);
        mTypes.add(viewType);
        dataChanged();
    }

    public void addAll(List<?> items, int viewType) {
        for (Object item : items) {
            mData.add(item);
            mTypes.add(viewType);
        }
        dataChanged();
    }

    @Override
    public void clear() {
        mTypes.clear();
        super.clear();
    }

    @Override
    public void remove(int position) {
        mTypes.remove(position);
        super.remove(position);
    }

    @Override
    protected int getDataViewType(int position) {
        return position < mTypes.size() ? mTypes.get(position) : 0;
    }

    @Override
    public BaseViewHolder<Object> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return mFactory.getViewHolder(parent, viewType);
    }
}
