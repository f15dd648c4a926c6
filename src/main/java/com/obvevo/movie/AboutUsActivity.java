/*
 * Builds an about screen entirely in code. onCreate calls buildLayout, which installs a
 * FrameLayout as the content view and stacks five views on it: a title, a brand-dependent divider
 * image, a description paragraph, and two small footer lines showing the license account and the
 * app version. Sizes and margins pass through ScreenAdapter, so one set of design-pixel numbers is
 * scaled to the actual screen. The only runtime data shown are the device brand, which picks the
 * divider, and the device code, which is read when the layout is built.
 */
package com.obvevo.movie;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BackHomeActivity;
import home.license.LicenseChecker;
import app.ScreenAdapter;

import com.obbetia.ui.api.SkyTextView;

public class AboutUsActivity extends BackHomeActivity {

    public FrameLayout container;
    public SkyTextView titleView;
    public View divider;
    public SkyTextView descView;

    public SkyTextView licenseView;
    public SkyTextView versionView;

    public String getBrand() {
        // Reads the platform's product brand property; isPhilips is the only caller and uses it to
        // pick the divider drawable.
        return SystemProperties.get("ro.product.brand");
    }

    @SuppressLint("SetTextI18n")
    public final void buildLayout() {
        // Every child is added to this one FrameLayout, so each view's position comes only from
        // the gravity and margins in its own layout params.
        container = new FrameLayout(this);
        this.setContentView(container);

        titleView = new SkyTextView(this);
        // The colour 0xCCFFFFFF is white at alpha 204/255, about 80% opaque; the footer lines
        // later use 0x80, which is 128/255, about 50%.
        titleView.setTextColor(0xCCFFFFFF);
        // Text sizes go through dpToPx, while every width, height and margin goes through
        // scaleDesignPx.
        titleView.setTextSize(ScreenAdapter.dpToPx(60));
        titleView.setText("关于我们");
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = ScreenAdapter.scaleDesignPx(80);
        titleParams.topMargin = ScreenAdapter.scaleDesignPx(50);
        container.addView(titleView, titleParams);

        divider = new View(this);
        // Both divider drawables are stretched into the same 982x84 design-pixel box, so swapping
        // one image does not move the views below it.
        if (!isPhilips()) {
            divider.setBackgroundResource(R.drawable.dt_about_divider);
        } else {
            divider.setBackgroundResource(R.drawable.dt_about_divider_philips);
        }

        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(982),
                ScreenAdapter.scaleDesignPx(84));
        dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The vertical order comes from the top margins: the title is at 50, the divider at 355
        // and the description at 508 design pixels.
        dividerParams.topMargin = ScreenAdapter.scaleDesignPx(355);
        container.addView(divider, dividerParams);

        descView = new SkyTextView(this);
        descView.setTextSize(ScreenAdapter.dpToPx(42));
        descView.setTextColor(0xCCFFFFFF);
        descView.setText("芝士视频是星河传播集团与云岭数字工作室合作推出的一款轻知识短视频应用，"
                + "其内容具备大\u5c5b优势，涵盖生活场景，包含了生活百科、时尚美妆、萌宠养成、数码测评、文化教育等多方面轻知识向内容，"
                + "致力通过科普实用性内容满足家庭用户所需，提升用户生活质量。");
        // The description gets a fixed 1450x236 box, so the long text wraps to that width rather
        // than to its own length.
        FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1450),
                ScreenAdapter.scaleDesignPx(236));
        descParams.gravity = Gravity.CENTER_HORIZONTAL;
        descParams.topMargin = ScreenAdapter.scaleDesignPx(508);
        container.addView(descView, descParams);

        licenseView = new SkyTextView(this);
        licenseView.setTextColor(0x80FFFFFF);
        licenseView.setTextSize(ScreenAdapter.dpToPx(30));
        // The device code is read once here; the label is not updated if that code changes while
        // the screen is open.
        licenseView.setText("牌照账号：" + LicenseChecker.getDeviceCode());
        FrameLayout.LayoutParams licenseParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both footer lines anchor to the bottom centre: the license sits 50 design pixels up and
        // the version 16, so the version appears below the license.
        licenseParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        licenseParams.bottomMargin = ScreenAdapter.scaleDesignPx(50);
        container.addView(licenseView, licenseParams);

        versionView = new SkyTextView(this);
        versionView.setTextColor(0x80FFFFFF);
        versionView.setTextSize(ScreenAdapter.dpToPx(20));
        versionView.setText("芝士版本：1.8.22");
        FrameLayout.LayoutParams versionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        versionParams.bottomMargin = ScreenAdapter.scaleDesignPx(16);
        container.addView(versionView, versionParams);
    }

    public boolean isPhilips() {
        // equalsIgnoreCase returns false for a null argument, so a missing brand falls back to the
        // default divider.
        return "Philips".equalsIgnoreCase(getBrand());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildLayout();
    }
}
