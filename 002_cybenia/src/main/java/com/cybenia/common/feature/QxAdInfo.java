/*
 * Mutable holder for an ad's display position, type identifiers and an optional extra map.
 */
package com.cybenia.common.feature;

import java.util.HashMap;

public class QxAdInfo {
    public String display_position_name = "默认";

    public String display_type_id;

    public String[] display_type_ids;

    public String display_position_id;

    public HashMap<String, Object> extra_map;
}
