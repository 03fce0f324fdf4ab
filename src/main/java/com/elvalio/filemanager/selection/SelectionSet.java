/*
 * Worker that loads a selection, reports whether loading is under way, and registers
 * SelectionListeners.
 */
package com.elvalio.filemanager.selection;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Worker;

public interface SelectionSet extends Worker, ListenerRegistry<SelectionListener> {
	boolean isLoading();
	boolean load();
}
