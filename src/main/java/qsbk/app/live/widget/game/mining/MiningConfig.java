/*
 * Holds the mining game setup: balances, the gold and silver mine lists, costs, free counts,
 * selected areas, banners, links and UI config. The helpers pick the first mine of a kind, find a
 * mine by type, area and round, and give the list index of the selected area.
 */
package qsbk.app.live.widget.game.mining;

import androidx.annotation.Keep;

import java.util.List;

import qsbk.app.core.model.Banner;

@Keep
public class MiningConfig {
    public long coin;
    /**
     * Defaults to -1 rather than 0 when the parsed data leaves it unset.
     */
    public long package_coin = -1L;
    public List<MineInfo> g_mine_info_all;
    public List<MineInfo> s_mine_info_all;
    public MiningUIConfig ui_conf;

    public int s_cost;
    public int g_cost;

    public int g_free_cnt;
    public int s_free_cnt;

    public int s_select_area;
    public int g_select_area;
    public List<Banner> banners;
    public String my_url;
    public String big_url;

    public int show_g;

    public String g_free_toast;
    public String s_free_toast;
    public String g_cost_tips;
    public String s_cost_tips;

    public MineInfo firstGoldInfo() {
        if (g_mine_info_all == null || g_mine_info_all.size() == 0) {
            return null;
        }
        return g_mine_info_all.get(0);
    }

    public MineInfo firstSilverInfo() {
        if (s_mine_info_all == null || s_mine_info_all.size() == 0) {
            return null;
        }
        return s_mine_info_all.get(0);
    }

    /**
     * The gold list is searched before the silver list, and the first mine matching all three keys
     * is returned; with no match, or with both lists missing, the result is null.
     */
    public MineInfo getInfoById(int type, int area, long roundId) {
        MineInfo mineInfo = null;
        if (g_mine_info_all != null && g_mine_info_all.size() > 0) {
            for (MineInfo info : g_mine_info_all) {
                if (info.mine_tp == type && info.area == area && info.round_id == roundId) {
                    return info;
                }
            }
        }
        if (s_mine_info_all != null && s_mine_info_all.size() > 0) {
            for (MineInfo info : s_mine_info_all) {
                if (info.mine_tp == type && info.area == area && info.round_id == roundId) {
                    return info;
                }
            }
        }
        return mineInfo;
    }

    /**
     * Returns the index of the first gold mine whose area equals g_select_area. A missing list, an
     * empty list and no match all give 0, so callers cannot tell them apart.
     */
    public int initIndexOfGold() {
        if (g_mine_info_all == null || g_mine_info_all.size() == 0) {
            return 0;
        }
        for (int i = 0; i < g_mine_info_all.size(); i++) {
            if (g_mine_info_all.get(i).area == g_select_area) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup as initIndexOfGold, using the silver list and s_select_area.
     */
    public int initIndexOfSilver() {
        if (s_mine_info_all == null || s_mine_info_all.size() == 0) {
            return 0;
        }
        for (int i = 0; i < s_mine_info_all.size(); i++) {
            if (s_mine_info_all.get(i).area == s_select_area) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Looks only at the silver list, so a config with gold mines but no silver mines counts as
     * empty.
     */
    public boolean isEmpty() {
        return s_mine_info_all == null || s_mine_info_all.size() == 0;
    }

    /**
     * An inner, non-static class, so each instance is tied to a MiningConfig instance.
     */
    public class MineInfo {
        public int mine_tp;
        public int area;
        public long round_id = 0;
        public int process_bar;
        public List<MineItem> items;

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof MineInfo)) return false;
            MineInfo o = (MineInfo) other;
            if (this.round_id != o.round_id) return false;
            if (this.mine_tp != o.mine_tp) return false;
            if (this.process_bar != o.process_bar) return false;
            if (this.area != o.area) return false;
            return true;
        }

        @Override
        public int hashCode() {
            long id = round_id;
            int result = (int) (id ^ (id >>> 32));
            result = result * 31 + mine_tp;
            result = result * 31 + process_bar;
            result = result * 31 + area;
            return result;
        }
    }

    @Keep
    public static class MineItem {
        public String n; // item name
        public int i; // item id
        public String gi; // image url
        public long g; // clickable when <= 0
        public int a;
        public int c;
        public int big;
        public MineItemExtra extra_rd;
    }

    @Keep
    public static class MineItemExtra {
        public String gi; // pic
        public String des; // desc
        /**
         * Starts at 0 unless set.
         */
        public int v = 0;

        public MineItemExtra() {
        }

        public MineItemExtra(String gi, String des) {
            this.gi = gi;
            this.des = des;
        }
    }
}
