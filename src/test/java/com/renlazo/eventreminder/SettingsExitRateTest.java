/*
 * These tests drive the settings, exit and rate screens as Robolectric activities. They check what
 * each control writes to SettingsPreferences and which activity, result or dialog follows. Started
 * intents are read one by one from an activity shadow's queue, and the helpers drain it until a
 * match, so unrelated starts such as the splash screen are skipped. The rate test builds
 * MainMenuActivity several times in one test, and each build counts as another launch.
 */
package com.renlazo.eventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 12 (settings), 18 (exit screen) and 19 (rate prompt). */
public class SettingsExitRateTest extends AppTestBase {

    @Test
    public void settingsAreSavedAtOnceAndShownWhenReopened() {
        // setup() runs create, start and resume and attaches the window, so views can be clicked.
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        main.findViewById(R.id.activity_main_menu_setting_button).performClick();
        // The settings screen is then built from the very intent the menu button started.
        Intent started = startedWithComponent(main, SettingScreenActivity.class);
        SettingScreenActivity screen = Robolectric.buildActivity(SettingScreenActivity.class, started).setup().get();
        // Runs work the screen posted to the main looper before any control is touched.
        ShadowLooper.idleMainLooper();

        RadioGroup alarmType = screen.findViewById(R.id.activity_setting_screen_alarm_type_radio_group);
        // The second alarm type turns on-screen notification off at once, with no separate save
        // step.
        alarmType.check(alarmType.getChildAt(1).getId());
        assertFalse(SettingsPreferences.getBoolean(context, "onScreenNotification"));
        // One click on the LED row leaves the stored flag false; the vibration row below works the
        // same way.
        screen.findViewById(R.id.led_notification_linear).performClick();
        assertFalse(SettingsPreferences.getBoolean(context, "ledNotification"));
        screen.findViewById(R.id.vibration_notification_linear).performClick();
        assertFalse(SettingsPreferences.getBoolean(context, "vibrationNotification"));
        RadioGroup volumeKeys = screen.findViewById(R.id.activity_setting_screen_radio_group);
        // The first volume-keys radio stores true.
        volumeKeys.check(volumeKeys.getChildAt(0).getId());
        assertTrue(SettingsPreferences.getBoolean(context, "volumeButtons"));

        // Position 2 of the snooze spinner stores 20.
        select(screen, R.id.snooze_time_spinner, 2);
        assertEquals(20, SettingsPreferences.getIntegerOrDefault(context, "snoozeTime"));
        select(screen, R.id.date_format_spinner, 1);
        assertEquals("dateFormat2", SettingsPreferences.getString(context, "dateFormat"));
        // The tone spinner stores its position as a long, so position 3 gives 3L.
        select(screen, R.id.tone_selection_spinner, 3);
        assertEquals(3L, SettingsPreferences.getLong(context, "ringTonePath"));

        // A bar moved below one tenth still saves the lowest volume, 1.
        SeekBar bar = screen.findViewById(R.id.volume_seek_bar);
        bar.setProgress(5);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
        // to trigger the save.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1, SettingsPreferences.getInt(context, "ringToneVolume"));
        // 70 saves 7, so the stored volume is the progress divided by ten, with 5 raised to the
        // floor of 1.
        bar.setProgress(70);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(7, SettingsPreferences.getInt(context, "ringToneVolume"));

        // Tone preview: the first tap plays the chosen tone, the second stops it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each data source gets a 500 ms duration so the shadow player can prepare and play. The
        // create listener collects every MediaPlayer the screen makes.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        screen.findViewById(R.id.soundPlayBtn).performClick();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        screen.findViewById(R.id.soundPlayBtn).performClick();
        // The second click releases the player, leaving its shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // This is a new instance from the same intent, so every value it shows must come from the
        // saved preferences.
        SettingScreenActivity reopened = Robolectric.buildActivity(SettingScreenActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.snooze_time_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.date_format_spinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) reopened.findViewById(R.id.tone_selection_spinner)).getSelectedItemPosition());
        assertEquals(70, ((SeekBar) reopened.findViewById(R.id.volume_seek_bar)).getProgress());
        RadioGroup alarmTypeAgain = reopened.findViewById(R.id.activity_setting_screen_alarm_type_radio_group);
        // The radio buttons show the saved choice through isSelected, which is what is checked
        // here.
        assertTrue(alarmTypeAgain.getChildAt(1).isSelected());
        assertFalse(alarmTypeAgain.getChildAt(0).isSelected());
        assertTrue(((RadioGroup) reopened.findViewById(R.id.activity_setting_screen_radio_group)).getChildAt(0).isSelected());
        ImageView led = reopened.findViewById(R.id.activity_setting_screen_led_button_image);
        // assertSame needs BitmapCache to hand back the same Bitmap object the screen put in the
        // view.
        assertSame(BitmapCache.getBitmap(context, R.drawable.setting_off), ((BitmapDrawable) led.getDrawable()).getBitmap());
        // Reopening does not write the defaults back over the saved values.
        assertEquals(20, SettingsPreferences.getIntegerOrDefault(context, "snoozeTime"));
        assertEquals("dateFormat2", SettingsPreferences.getString(context, "dateFormat"));

        // The Back control has no id, so it is found by its text.
        findView(reopened.getWindow().getDecorView(), TextView.class, "Back").performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void backKeyOpensExitScreenWhoseExitFinishesMainAndCancelKeepsIt() {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        main.onBackPressed();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        while (request.requestCode == -1)   // the splash screen, started from the timer
            request = shadowOf(main).getNextStartedActivityForResult();
        // The exit screen is started for a result, which the main screen reads to decide whether
        // to finish.
        assertEquals(ExitActivity.otherResultCode, request.requestCode);
        assertEquals(ExitActivity.class.getName(), request.intent.getComponent().getClassName());

        // The tiles' zoom animations restart each other for as long as the screen is open; with
        // Robolectric's frame clock running free, each idle would chase them forever.
        ShadowChoreographer.setPaused(true);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        for (int id : new int[] {R.id.imageViewAdOne, R.id.imageViewAdTwo, R.id.imageViewAdThree, R.id.imageViewAdFour}) {
            // All four tiles must have an image.
            assertNotNull(((ImageView) exit.findViewById(id)).getDrawable());
        }
        exit.findViewById(R.id.imageViewAdThree).performClick();
        Intent market = startedWithAction(exit, Intent.ACTION_VIEW); // skips the splash if its timer fired late
        // The link must be a store details page for a package id of letters, digits, underscores
        // and dots.
        assertTrue(market.getDataString(), market.getDataString().matches("market://details\\?id=[\\w.]+"));

        // Cancel returns to the main screen, which stays open.
        ExitActivity cancelled = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        cancelled.findViewById(R.id.imageViewCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(ExitActivity.cancelResultCode, shadowOf(cancelled).getResultCode());
        // receiveResult hands the code to main's result handling; cancelResultCode leaves main
        // open.
        shadowOf(main).receiveResult(request.intent, ExitActivity.cancelResultCode, null);
        assertFalse(main.isFinishing());

        // The first exit screen is still live, so its Exit button is used now, after the cancel
        // check.
        exit.findViewById(R.id.imageViewExit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(ExitActivity.exitResultCode, shadowOf(exit).getResultCode());
        shadowOf(main).receiveResult(request.intent, ExitActivity.exitResultCode, null);
        // exitResultCode makes the main screen finish too.
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptFromSecondLaunchRemindsLaterAndStopsAfterRating() {
        // The first launch shows no prompt.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainMenuActivity.class).setup();
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        // Remind me later closes the prompt, which must come back on the next launch.
        findButton(later, "Remind me later").performClick();
        assertFalse(later.isShowing());

        MainMenuActivity third = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The third launch shows a new dialog, not the dismissed one again.
        assertNotSame(later, rate);
        assertTrue(rate.isShowing());
        findButton(rate, "Rate").performClick();
        assertFalse(rate.isShowing());
        Intent market = startedWithAction(third, Intent.ACTION_VIEW);
        // Rating opens this app's own store page.
        assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());

        // After rating, a fourth launch adds no dialog, so the latest one is still the rate
        // dialog.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    private static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Lets the main looper run so the spinner's selection callback saves before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static Intent startedWithComponent(Activity activity, Class<?> target) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so the intents passed over here
        // are gone for later calls.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName()))
                return intent;
        }
        throw new AssertionError("not started: " + target.getName());
    }

    private static Intent startedWithAction(Activity activity, String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction()))
                return intent;
        }
        throw new AssertionError("not started: " + action);
    }

    private static Button findButton(Dialog dialog, String prefix) {
        return findView(dialog.getWindow().getDecorView(), Button.class, prefix);
    }

    /** The first view of the type whose text starts with the prefix (the back view and the rate buttons have no id). */
    private static <T extends TextView> T findView(View root, Class<T> type, String prefix) {
        // The search is depth-first, from the root down through each group's children in order,
        // and yields null if nothing matches.
        if (type.isInstance(root) && ((TextView) root).getText().toString().startsWith(prefix))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type, prefix);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
