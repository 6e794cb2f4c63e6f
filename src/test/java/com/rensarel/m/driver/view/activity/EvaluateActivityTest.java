/*
 * Checks two screens that only show and close: rating a waybill, and the real-name result page
 * that leads home.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that only show and close: the rating of a waybill and the real-name result page. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    @Test
    public void ratingShowsItsWordAndSubmitCloses() {
        EvaluateActivity evaluate = AppRun.launch(EvaluateActivity.class, new Intent());
        ((RatingBar) evaluate.findViewById(R.id.rating_bar)).setRating(4);
        // Setting four stars through the RatingBar must put the matching quoted word on screen.
        assertTrue(AppRun.screen(evaluate).contains("“满意”"));
        evaluate.findViewById(R.id.btn_submit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The toast and the finish both happen within the click, so no idling is needed before
        // these checks.
        assertTrue(evaluate.isFinishing());
    }

    @Test
    public void realNameResultPageGoesHome() {
        RealNameAuthSecActivity done = AppRun.launch(RealNameAuthSecActivity.class, new Intent());
        done.findViewById(R.id.btn_back_home).performClick();
        assertTrue(done.isFinishing());
        // The home button has to close this page and also start Home.
        assertTrue(AppRun.next() instanceof HomeActivity);
    }
}
