/*
 * Checks SurveyActivity: it loads the URL from its starting Intent into its WebView and, on pause,
 * reports one answer to the listener held by AdCallbackHolder. The answer is true once the page's
 * JavaScript bridge has called showDescription and false when it has not.
 */
package com.app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.cdkey.AdCallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {
    private final List<Boolean> answers = new ArrayList<>();

    /**
     * Registers the listener, starts the Activity with the survey URL and checks the URL reached
     * the WebView before handing back the running controller.
     */
    private ActivityController<SurveyActivity> open() {
        // Each report is appended to answers, so the tests can count them.
        AdCallbackHolder.getInstance().setListener(answers::add);
        // the URL's extra name is a hidden string, which reads back as ""
        Intent intent = new Intent().putExtra("", "https://survey.invalid/form");
        ActivityController<SurveyActivity> survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        assertEquals("https://survey.invalid/form", shadowOf(survey.get().webView).getLastLoadedUrl());
        return survey;
    }

    @Test
    public void anAnswerFromThePageIsReported() {
        ActivityController<SurveyActivity> survey = open();
        // The bridge is fetched from the WebView as the page would reach it; calling
        // showDescription gives the page's answer.
        SurveyActivity.JsBridge bridge = (SurveyActivity.JsBridge) shadowOf(survey.get().webView).getJavascriptInterface("");
        bridge.showDescription("");
        // The report is made on pause, once per visit.
        survey.pause();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0));
    }

    @Test
    public void leavingWithoutAnAnswerReportsNone() {
        open().pause();
        assertEquals(1, answers.size());
        // FALSE rather than null: leaving without an answer still reports once.
        assertEquals(Boolean.FALSE, answers.get(0));
    }
}
