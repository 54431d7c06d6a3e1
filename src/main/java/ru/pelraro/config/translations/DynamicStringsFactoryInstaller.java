/*
 * Installs a LayoutInflater.Factory2 on an activity that creates some views itself and then resets
 * the text and hint of every TextView it returns by looking up their resource ids through the
 * activity context. install sets a framework-only factory. installAppCompat chains the AppCompat
 * delegate's factory ahead of the framework one in CompositeInflaterFactory, which uses the first
 * non-null view. Both calls run on the UI thread and do nothing if the inflater already has a
 * Factory2, so they must be made before another factory is set.
 */
package ru.pelraro.config.translations;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;

import ru.pelraro.util.log.Log;

public class DynamicStringsFactoryInstaller {
    @UiThread
    public static void install(Activity activity) {
        setFactory(activity, new FrameworkInflaterFactory(new ViewStringReplacer(activity)));
    }

    private static void setFactory(Activity activity, LayoutInflater.Factory2 factory) {
        // A LayoutInflater accepts its factory only once, so an existing Factory2 is left in place
        // and no error is raised.
        if (activity.getLayoutInflater().getFactory2() == null) {
            LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(),
                    factory);
        }
    }

    @UiThread
    public static void installAppCompat(AppCompatActivity activity) {
        // The AppCompat delegate is asked first so that tags it handles get its widgets; the
        // framework factory runs only when the delegate returns null, and each factory gets its
        // own replacer bound to the same activity.
        setFactory(activity, new CompositeInflaterFactory(
                new AppCompatInflaterFactory(activity.getDelegate(), new ViewStringReplacer(activity)),
                new FrameworkInflaterFactory(new ViewStringReplacer(activity))
        ));
    }

    interface ViewDecorator {
        void decorate(@Nullable View view, AttributeSet attrs);
    }

    private static class AppCompatInflaterFactory implements LayoutInflater.Factory2 {

        private AppCompatDelegate delegate;
        private ViewDecorator decorator;

        public AppCompatInflaterFactory(AppCompatDelegate delegate, ViewDecorator decorator) {
            this.delegate = delegate;
            this.decorator = decorator;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // The delegate can return null for a tag it does not create; decorate then does
            // nothing, and the null lets the composite try the next factory.
            View v = delegate.createView(parent, name, context, attrs);
            decorator.decorate(v, attrs);
            return v;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class FrameworkInflaterFactory implements LayoutInflater.Factory2 {

        private ViewStringReplacer replacer;

        private FrameworkInflaterFactory(ViewStringReplacer replacer) {
            this.replacer = replacer;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            LayoutInflater li = LayoutInflater.from(context);
            View createdView = null;
            try {
                   // A name containing a dot is treated as a fully qualified class and created
                   // with no prefix. Of the unqualified names, only TextView and Button are
                   // created here, with the android.widget. prefix; any other name yields null and
                   // is left to the inflater.
                   if (name.indexOf('.') != -1) {
                        createdView = li.createView(name, null, attrs);
                    } else if ("TextView".equals(name) || "Button".equals(name)) {
                        createdView = li.createView(name, "android.widget.", attrs);
                    }
            } catch (Exception e) {
                Log.getLog(this).d("Failed to inflate view " + name);
            }
            replacer.decorate(createdView, attrs);
            return createdView;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class CompositeInflaterFactory implements LayoutInflater.Factory2 {

        private LayoutInflater.Factory2[] factories;

        private CompositeInflaterFactory(LayoutInflater.Factory2... factories) {
            this.factories = factories;
        }

        @Override
        public View onCreateView(View parent, String name,
                                 Context context, AttributeSet attrs) {
            View v = null;
            // The loop stops at the first factory that returns a view; if none does, the null
            // hands creation back to the inflater.
            for (int i = 0; i < factories.length && v == null; i++) {
                v = factories[i].onCreateView(parent, name, context, attrs);
            }
            return v;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class ViewStringReplacer implements ViewDecorator {

        private Context context;

        private ViewStringReplacer(Context context) {
            this.context = context;
        }

        @Override
        public void decorate(@Nullable View view, AttributeSet attrs) {
            // instanceof is false for null, so a view that no factory created is skipped without a
            // check of its own.
            if (view instanceof TextView) {
                final TextView tv = (TextView) view;
                // Reading the attributes as resource references gives the ids rather than resolved
                // strings; index 0 is text and index 1 is hint, following the order of this array.
                TypedArray a = context.obtainStyledAttributes(attrs,
                        new int[] { android.R.attr.text, android.R.attr.hint });
                int textIdentifier = a.getResourceId(0, -1);
                // -1 means the attribute is absent or is not a resource reference, such as a
                // literal string, and the view keeps what inflation gave it.
                if (textIdentifier != -1) {
                    tv.setText(context.getString(textIdentifier));
                }
                textIdentifier = a.getResourceId(1, -1);
                if (textIdentifier != -1) {
                    tv.setHint(context.getString(textIdentifier));
                }
                // recycle returns the TypedArray once both ids have been read, as the Android API
                // requires after obtainStyledAttributes.
                a.recycle();
            }
        }
    }
}
