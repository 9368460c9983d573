/*
 * Robolectric test of the full-screen picture viewer. After a login it opens the viewer with an
 * "image" extra that points at a local PNG, waits until the drag view holds a drawable, then taps
 * back and checks that the activity is finishing.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.DragImageView;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.ShowWebImageActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowWebImageActivityTest
{
	@Test
	public void showsThePictureItIsGivenAndGoesBack() throws Exception
	{
		Screens.login("13900000001", "123456");
		// as the homework detail opens it for one of its pictures
		String url = new File("stubs/data/news/sports.png").getAbsoluteFile().toPath().toUri().toString();
		ShowWebImageActivity screen = (ShowWebImageActivity) Screens.open(News.entry(ShowWebImageActivity.class, new Intent().putExtra("image", url)));
		final DragImageView picture = (DragImageView) screen.findViewById(R.id.show_webimage_imageview);
		// The picture loads asynchronously, so the back tap waits until a drawable is set; tapping
		// earlier would not show that the image arrived.
		settle(() -> picture.getDrawable() != null);
		screen.findViewById(R.id.notice_image_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
