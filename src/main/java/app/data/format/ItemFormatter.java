/*
 * Turns item data into display text and builds new ItemData records. A play count uses the item's
 * own preformatted string when present, and otherwise falls back to formatCount, which scales
 * large numbers into 万 (ten thousand) or 亿 (hundred million) units.
 */
package app.data.format;

import android.text.TextUtils;

import com.obvevo.movie.data.ItemData;

import java.text.DecimalFormat;

public class ItemFormatter {

    public static String getPlayNumText(ItemData data) {
        String playNum;
        if (!TextUtils.isEmpty(data.getVideoPlayNum())){
            playNum = data.getVideoPlayNum();
        }else {
            playNum = formatCount(data.getPlay_count());
        }
        return playNum;
    }

    public static String formatCount(long count) {
        // Zero and negative counts both show as "0".
        String text = "0";

        if (count > 0) {
            if (count <= 9999) {
                text = "" + count;

            } else if (count <= 99999) {
                // Keeps one decimal, e.g. 12345 / 10000 = 1.2345 becomes "1.2万".
                text = String.format("%.1f", (double) count / 10000) + "万";

            } else if (count <= 99999999) {
                // Integer division drops the remainder, e.g. 123456 becomes "12万".
                text = (count / 10000) + "万";

            } else {
                DecimalFormat df = new DecimalFormat(".00");
                // The ".00" pattern always keeps two decimals, e.g. 150000000 becomes 1.5f and
                // then "1.50亿".
                text = df.format(count / 100000000f) + "亿";
            }
        }

        return text;
    }

    /**
     * 创建ItemData对象并设置必要信息（id和分类、筛选条件等）
     * @param categoryId    分类id
     * @param id            item id
     * @param categoryName  分类名称
     */
    public static ItemData createItemData(String categoryId, String id, String categoryName, String recId) {
        ItemData data = new ItemData();
        data.setId(id);
        data.setCategory_id(categoryId);
        data.setCategory_name(categoryName);
        data.setFilters(id);
        data.setRec_id(recId);
        return data;
    }
}
