package com.sylelix.epodroznik.android.help;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylelix.epodroznik.android.help.xml.HelpXMLEntry;
import com.sylelix.epodroznik.android.help.xml.HelpXMLReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import outer.ALog;

/**
 * Help component for our android applications.
 * The aim of this class is to provide quick way to collect helps from other views.
 * The content of {@link android.view.View#setContentDescription(CharSequence)} is considered as help information.
 * <p>
 * There is two ways for attaching help data: <br />
 * 1) using {@link View#setContentDescription(CharSequence)} in your code <br />
 * 2) using a help package XML with {@link HelpDataProvider#attachDescriptionsFromXML(View, int)}
 * </p>
 * <p>
 * <div>A typical way to use in activity is:<br />
 * <pre><code>MyHelpActivity extends Activity {
 *  onCreate() {
 *    ...
 *    setContentView(R.layout.main);
 *    attachDescriptionsFromXMLAndLog(getWindow().getDecorView(), R.xml.helppackage);
 *    ...
 *  }
 *  onBackPressed() {
 *     if (isHelpAvaible(getWindow()) {
 *         showHelp(getWindow());
 *     } else {
 *         super.onBackPressed();
 *     }
 *  }
 * }</code><pre>
 *
 * </div>
 *
 * @see attachDescriptionsFromXMLAndLog
 * @see HelpViewComponent
 *
 */
public class HelpDataProvider {

    /**
     * Collects help data from the decor view of the given window.
     *
     * @param window
     * @return Actually the method returns a list with {@link HelpEntry}
     */
    public static List<HelpEntry> getHelpData(Window window){
    	// Scanning the decor view covers every view in the window, including the action bar and
    	// any dialogs attached to the same window.
    	return getHelpData(window.getDecorView());
    }
    
    /**
     * Collects help data from the given View instance and its children,
     * using the view's hit rect as the viewport.
     *
     * @param curent
     * @return Actually the method returns a list with {@link HelpEntry}
     */
    public static List<HelpEntry> getHelpData(View curent){
        Rect helpViewRect = new Rect();
        // The hit rect is in the parent's coordinates. It is only the starting viewport, and each
        // nested group passes its own global visible rect to its children.
        curent.getHitRect(helpViewRect);
        return getHelpDataForView(helpViewRect, curent);
    }


    /**
     * Method looks for all childs of the <i>current View</i> that has contentDescription set.
     * If a visible child has a contentDescription, it is added as a {@link HelpEntry};
     * child groups are searched recursively.
     * @param helpViewRect
     * @param curent
     * @return
     */
    public static List<HelpEntry> getHelpDataForView(Rect helpViewRect, View curent){
        // Entries are in pre-order: a child comes before its descendants, and siblings keep their
        // order in the layout. The result is empty rather than null when nothing is found.
        List<HelpEntry> data = new LinkedList<HelpEntry>();

	    // For a group, only its children are checked, so a description on the group that was
	    // passed in is never reported.
	    if (curent instanceof ViewGroup){
	        ViewGroup vg = (ViewGroup) curent;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                // Only fully visible children count. A view that is hidden or partly clipped gets
                // no tip even if it has a description.
                if (isVisible(helpViewRect, child)){
                    if (child.getContentDescription() != null) {
                        data.add(new HelpEntry(child.getContentDescription(), child));
                    }
                }
                // Descendants are searched even when this child failed the visibility test. They
                // must still pass their own check, and isShown is false under a hidden ancestor.
                if (child instanceof ViewGroup) {
                    Rect childContentRect = new Rect();
                    child.getGlobalVisibleRect(childContentRect);
                    data.addAll(getHelpDataForView(childContentRect, child));
                }
            }
	    } else {
	        // A root that is a plain view is reported on its description alone, with no visibility
	        // test.
	        if (curent.getContentDescription() != null){
	            data.add(new HelpEntry(curent.getContentDescription(), curent));
	        }
	    }

        return data;
    }

    /**
     * Basic method for decide if componet should be shown
     * @param viewportRect An {@link Rect} that describe area where the component should be displayed
     * @param child View instance for check.
     * @return true if the component is shown and its whole drawing area is visible, otherwise false.
     */
    public static boolean isVisible(Rect viewportRect, View child) {
        // isShown is false when this view or any ancestor is not VISIBLE.
        if (!child.isShown()){
            return false;
        }
        Rect childContentRect = new Rect();
        child.getLocalVisibleRect(childContentRect);
        Rect hintRect = new Rect();
        child.getDrawingRect(hintRect);
        // The two rects match only when nothing is clipped. A 100x40 button with its top half
        // scrolled away has visible rect (0,20,100,40) against drawing rect (0,0,100,40), so it is
        // rejected.
        return childContentRect.equals(hintRect);
    }

    /**
     * Informs if help is avaible for the <code>window</code>.
     * @param window
     */
    public static boolean isHelpAvaible(Window window){
        // This runs the full traversal and builds the whole list just to test emptiness.
        return getHelpData(window).size() > 0;

    }

    /**
     * The method set the contentDescription attribute for all elements that requires help described in the help package.
     * It should be called before call the method {@link IHelpManager#showHelp(Window)}.
     * The method should be called several times if was done some significant changes in the UI (ax. add or remove views)</br >
     * In fact this method set content description to help tips that help provider looks for.
     * @param window A window whose decor view contains the views that need to set help descriptions.
     * @param helpPackageResId A reference to a helpPackage.xml containing desciprionts.
     */
    public static void attachDescriptionsFromXML(Window window, int helpPackageResId) throws XmlPullParserException, IOException {
    	attachDescriptionsFromXML(window.getDecorView(), helpPackageResId);
    }
    
    /**
     * The method set the contentDescription attribute for all elements that requires help described in the help package.
     * It should be called before call the method {@link IHelpManager#showHelp(Window)}.
     * The method should be called several times if was done some significant changes in the UI (ax. add or remove views)</br >
     * In fact this method set content description to help tips that help provider looks for.
     * @param container A reference to a parent container of the views that need to set help descriptions.
     * @param helpPackageResId A reference to a helpPackage.xml containing desciprionts.
     */
    public static void attachDescriptionsFromXML(View container, int helpPackageResId) throws XmlPullParserException, IOException {
        HelpXMLReader xmlReader = new HelpXMLReader(container.getContext(), helpPackageResId);
        // The whole package, includes too, is parsed before any view changes, so a parse error
        // leaves every view untouched.
        List<HelpXMLEntry> helpEntryList = xmlReader.parseHelpPackage();
        for (HelpXMLEntry helpXMLEntry : helpEntryList) {
            // findViewById returns the first match in the container. Ids with no matching view are
            // skipped silently. The descriptions set here stay until cleanHelpData.
            View view = container.findViewById(helpXMLEntry.getAnchorId());
            if (view != null) {
                view.setContentDescription(helpXMLEntry.getDescription());
            }
        }
    }
    

    /**
     * Same as attachDescriptionsFromXML, but any exception, including runtime ones, is logged
     * instead of thrown, so a broken help package never stops the caller.
     */
    public static void attachDescriptionsFromXMLAndLog(View container, int helpPackageResId) {
    	try {
    		attachDescriptionsFromXML(container, helpPackageResId);    		
		} catch (Exception  e) {
			ALog.e("Help content reading error", e);
		}
	}

    /**
     * Cleans contentDescription attribute from the <code>container</code> and it's child views.
     * @param container
     */
    public static void cleanHelpData(View container){
        // This clears every description, not only those from a help package, including ones set in
        // layouts for accessibility. As in getHelpDataForView, the root group's own description is
        // kept.
        if (container instanceof ViewGroup){
            ViewGroup vg = (ViewGroup) container;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child.getContentDescription() != null) {
                    child.setContentDescription(null);
                }
                if (child instanceof ViewGroup) {
                    cleanHelpData(child);
                }
            }
        } else {
            if (container.getContentDescription() != null){
                container.setContentDescription(null);
            }
        }
    }

}
