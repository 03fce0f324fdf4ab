package obnerel.li.xui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** ListView with its own adapter; every item keeps a three-state check value (0, 1, 2) next to its data. */
public abstract class XListView<T> extends ListView {
  public static class Item<T> {
    public T data;
    public int checkBoxType;

    public Item(T data) {
      this.data = data;
    }
  }

  protected List<Item<T>> itemList = new ArrayList<>();

  private final BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return itemList.size();
    }

    @Override
    public Object getItem(int position) {
      return itemList.get(position).data;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return getItemView(position, convertView, parent);
    }
  };

  public XListView(Context context) {
    this(context, null);
  }

  public XListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAdapter(adapter);
  }

  public abstract View getItemView(int position, View convertView, ViewGroup parent);

  public void setItemList(List<T> list) {
    itemList.clear();
    for (T data : list) {
      itemList.add(new Item<>(data));
    }
    refresh();
  }

  public void setItemCheckBoxType(int position, int type) {
    itemList.get(position).checkBoxType = type;
  }

  public int getItemCheckBoxType(int position) {
    return itemList.get(position).checkBoxType;
  }

  public void refresh() {
    adapter.notifyDataSetChanged();
  }
}
