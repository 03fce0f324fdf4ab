package com.elvalio.filemanager.core.file.intf;

import java.util.List;

/** Listener of CleanDataManager loads. */
public interface CategoryView<T> {
	void onRefresh();
	void onUpdate();
	void onResult(List<T> list);
}
