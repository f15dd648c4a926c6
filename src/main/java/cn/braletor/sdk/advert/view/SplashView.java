package cn.braletor.sdk.advert.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cn.braletor.sdk.advert.Listener.CIBNAdCallBack;
import cn.braletor.sdk.advert.bean.SplashPicItem;
import cn.braletor.sdk.advert.helper.DensityUtil;

/** Shows the cached splash pictures in turn, each for its time, with a countdown, then finishes. */
public class SplashView extends RelativeLayout {

    private final ImageView picture;
    private final TextView countdownText;
    private CountdownTimer timer;

    public SplashView(Context context) {
        super(context);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countdownText = new TextView(context);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setBackgroundColor(0x80000000);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0, DensityUtil.dpToPx(20), DensityUtil.dpToPx(40), 0);
        addView(countdownText, params);
    }

    public void show(final List<SplashPicItem> items, final CIBNAdCallBack callBack) {
        long total = 0;
        for (SplashPicItem item : items) {
            total += Math.max(item.getTime(), 1) * 1000L;
        }
        final long totalMs = total;
        showItem(items.get(0));
        callBack.onAdStart();
        timer = new CountdownTimer(totalMs, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText("广告 " + ((millisUntilFinished + 999) / 1000) + "s");
                long elapsed = totalMs - millisUntilFinished;
                long end = 0;
                for (SplashPicItem item : items) {
                    end += Math.max(item.getTime(), 1) * 1000L;
                    if (elapsed < end) {
                        showItem(item);
                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) getParent()).removeView(SplashView.this);
                }
                callBack.onAdFinish();
            }
        };
        timer.start();
    }

    private void showItem(SplashPicItem item) {
        if (item.getPath() != null && !item.getPath().equals(picture.getTag())) {
            picture.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
            picture.setTag(item.getPath());
        }
    }
}
