/*
 * Extends the base ad info with platform id, play duration, play count and display type, built
 * from an existing info object.
 */
package com.cybenia.common.feature;

public class InnerAdInfo extends QxAdInfo {
    public String platform_app_id;

    public int play_duration = 0;
    public int play_count = 1;
    public String display_type;

    /**
     * Copies only the four position and type fields, so extra_map stays null here.
     */
    public InnerAdInfo(QxAdInfo adInfo) {
        this.display_position_name = adInfo.display_position_name;
        this.display_type_id = adInfo.display_type_id;
        this.display_type_ids = adInfo.display_type_ids;
        this.display_position_id = adInfo.display_position_id;
    }
}
