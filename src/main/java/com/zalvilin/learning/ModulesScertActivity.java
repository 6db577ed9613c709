package com.zalvilin.learning;

/**
 * The modules screen for a training opened from the trainings list (ChaptersNewScertActivity) or
 * from the home screen's last viewed training. It behaves as ModulesActivity and is registered in
 * its own Singleton slot, which the lesson and form screens refresh.
 */
public class ModulesScertActivity extends ModulesActivity {

    @Override
    protected void register(boolean open) {
        if (open) {
            singleton.setModulesScertLesson(this);
        } else if (singleton.getModulesScertLesson() == this) {
            singleton.setModulesScertLesson(null);
        }
    }
}
