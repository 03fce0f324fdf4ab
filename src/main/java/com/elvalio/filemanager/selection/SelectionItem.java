/*
 * Joins JSON holding and entity behaviour for a selected item, adding no members.
 */
package com.elvalio.filemanager.selection;

import obnerel.li.base.api.Entity;
import obnerel.li.json.model.JsonHolder;

public interface SelectionItem extends JsonHolder, Entity {
}
