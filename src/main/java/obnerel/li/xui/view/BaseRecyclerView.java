package obnerel.li.xui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView that owns its adapter: create/bind go to the subclass, view types come from the items. */
public abstract class BaseRecyclerView<T extends BaseRecyclerView.Item> extends RecyclerView {
  public interface Item {
    int getViewType();
  }

  protected List<T> items = new ArrayList<>();

  private final Adapter<ViewHolder> adapter = new Adapter<ViewHolder>() {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return BaseRecyclerView.this.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      BaseRecyclerView.this.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      return items.get(position).getViewType();
    }
  };

  public BaseRecyclerView(Context context) {
    this(context, null);
  }

  public BaseRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAdapter(adapter);
  }

  public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

  public abstract void onBindViewHolder(ViewHolder holder, int position);

  public void setItemList(List<T> list) {
    items.clear();
    items.addAll(list);
    adapter.notifyDataSetChanged();
  }

  public void refreshItem(int position) {
    adapter.notifyItemChanged(position);
  }
}
