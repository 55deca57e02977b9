// Stand-in for the ad SDK's banner view (no ad service is rebuilt here): it keeps its size's room
// in the layout and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize = AdSize.SMART_BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * This is ignored here, as are the loads below; the SDK uses the unit ID to fetch and show
     * ads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.widthDp < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.widthDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (adSize.heightDp * density), heightMeasureSpec));
    }
}
