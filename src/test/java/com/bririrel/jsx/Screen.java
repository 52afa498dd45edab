package com.bririrel.jsx;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screen shows: every visible view of every window on screen (activity, dialogs, popups),
 * one line each: class, id name and text.
 */
public final class Screen {
    /**
     * Static helpers only; no instance is ever made.
     */
    private Screen() {
    }

    /** All window root views on screen, oldest first. */
    public static List<View> windows() {
        // Run posted work first, so a dialog or popup shown through a post is already in the
        // window list.
        ShadowLooper.idleMainLooper();
        // The window manager keeps the root view of each window added, in the order added; there
        // is no public getter, so the field is read by reflection.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View v : views) {
            // A root still listed after its window went, or one hidden, is left out, so callers
            // see only what is on screen.
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) shown.add(v);
        }
        return shown;
    }

    /** The screen as text. */
    public static String dump() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            sb.append("== window ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, 0, sb);
        }
        return sb.toString();
    }

    /** What the top screen shows: the window of {@code activity}, and the dialogs and popups over it. */
    public static String dumpTop(android.app.Activity activity) {
        List<View> windows = windows();
        StringBuilder sb = new StringBuilder();
        // indexOf gives -1 when the activity's decor view is not among the shown windows; Math.max
        // turns that into 0, so every window is printed. With windows [A, B, dialog] and activity
        // B, the index is 1 and B and the dialog are printed.
        for (View root : windows.subList(Math.max(0, windows.indexOf(activity.getWindow().getDecorView())), windows.size())) {
            sb.append("== window ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, 0, sb);
        }
        return sb.toString();
    }

    /** The texts of all visible text views on screen. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) collectTexts(root, texts);
        return texts;
    }

    /** The visible text view on screen whose text is {@code text}, or null; the top window is looked at first, as a user sees it. */
    public static TextView withText(String text) {
        List<View> windows = windows();
        // Walk from the last window back, so a dialog's text is found before the same text on the
        // screen under it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = find(windows.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the visible view showing {@code text}, as a finger does ({@link #touch}). */
    public static void click(String text) {
        touch(shown(text), false);
    }

    /** Presses long on the visible view showing {@code text}, as a finger held on it does ({@link #touch}). */
    public static void hold(String text) {
        touch(shown(text), true);
    }

    /**
     * Taps (or, held, presses long on) {@code v} as a finger does: the touch goes to the nearest view around it that
     * takes it, and an item of a list that has none is clicked (or pressed long) through its list.
     */
    public static void touch(View v, boolean held) {
        // A tap stops at a view that is clickable or has a click listener, a hold only at a
        // long-clickable one. The walk ends at the root, whose parent is not a View; the root then
        // takes the touch.
        while (!(held ? v.isLongClickable() : v.isClickable() || v.hasOnClickListeners()) && v.getParent() instanceof View) {
            // List items are usually not clickable themselves: the list delivers the item click. A
            // hold on a list with no long-click listener does nothing.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (!held) list.performItemClick(v, position, list.getItemIdAtPosition(position));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                // Run what the click posted before the next action looks at the screen.
                ShadowLooper.idleMainLooper();
                return;
            }
            v = (View) v.getParent();
        }
        if (held) v.performLongClick(); else v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the back key as the phone does: down, then up, to the window on top (a dialog or popup before its screen). */
    public static void back() {
        List<View> windows = windows();
        // With no window shown, get(-1) throws.
        View top = windows.get(windows.size() - 1);
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    private static TextView shown(String text) {
        TextView view = withText(text);
        // The error carries the whole screen, so a failed lookup shows what was there instead.
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + dump());
        return view;
    }

    private static TextView find(View v, String text) {
        // A hidden or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only the whole text matches, not a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), texts);
        }
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry and throw; the number is printed
                // instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(t.getText()).append('"');
            // The hint is printed only for an empty field, since that is when it shows.
            if (t.getText().length() == 0 && t.getHint() != null) sb.append(" hint \"").append(t.getHint()).append('"');
        }
        // a video view's picture: the last one it drew (its size and the colour at its centre), or what it was given to play
        com.common.view.GL2RenderJNILib.Frame frame = com.common.view.GL2RenderJNILib.lastFrame(v);
        // The colour is the centre pixel with alpha dropped, as six hex digits: a 640x480 frame
        // samples (320, 240), and 0xFF336699 prints as #336699.
        if (frame != null) sb.append(String.format(" picture %dx%d #%06X", frame.width, frame.height, frame.pixel(frame.width / 2, frame.height / 2) & 0xffffff));
        if (v instanceof android.widget.VideoView) {
            org.robolectric.shadows.ShadowVideoView video = org.robolectric.Shadows.shadowOf((android.widget.VideoView) v);
            // The path is preferred when both a path and a URI were given.
            if (video.getVideoPath() != null || video.getVideoURIString() != null) sb.append(" video ").append(video.getVideoPath() != null ? video.getVideoPath() : video.getVideoURIString());
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
