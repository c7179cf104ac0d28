/*
 * Checks every gallery filter against values worked out from the test picture, then the warps'
 * coordinate maps, the noise filter with flat and real noise sources, and the blend modes on
 * single pixels. apply always filters a fresh copy of the picture, because filters change the
 * buffer they are given. grey asserts that the three channels are equal before returning one, so
 * every grey check also fails on any colour.
 */
package com.elsavan.facechanger;

import static com.elsavan.facechanger.Pictures.BLUE;
import static com.elsavan.facechanger.Pictures.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.elsavan.facechanger.filters.BlendFilter;
import com.elsavan.facechanger.filters.Filter;
import com.elsavan.facechanger.filters.ImageBuffer;
import com.elsavan.facechanger.filters.warp.BulgeWarp;
import com.elsavan.facechanger.filters.warp.RippleWarp;
import com.elsavan.facechanger.filters.warp.SwirlWarp;
import com.elsavan.facechanger.filters.warp.WaveWarp;
import com.elsavan.facechanger.noise.FractalNoise;
import com.elsavan.facechanger.noise.NoiseFilter;
import com.elsavan.facechanger.noise.NoiseSource;
import com.elsavan.facechanger.noise.RadialNoise;
import com.elsavan.facechanger.noise.StripeNoise;
import com.elsavan.facechanger.noise.TurbulenceNoise;
import com.elsavan.facechanger.noise.WaveNoise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each filter of the gallery on the 40 x 40 test picture: a grey ramp of 6 a column (grey 6x at
 * column x) over the first 30 rows, then RED (200, 60, 20) left of column 10 and BLUE right of
 * column 29; then the rules that the filters rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	/**
	 * Set from the started activity in everyGalleryItemGivesItsEffect and read by apply.
	 */
	private FilterActivity.FilterAdapter adapter;

	@Test
	public void everyGalleryItemGivesItsEffect() throws Exception {
		adapter = Pictures.start(FilterActivity.class, Pictures.workingFile()).adapter;
		assertEquals(53, adapter.getCount());
		// On the ramp a pixel's grey tells the column that it was sampled from.
		assertSampled(apply(0), ((RippleWarp) adapter.getItem(0)).map(12, 8));
		assertSampled(apply(1), ((BulgeWarp) adapter.getItem(1)).map(12, 8));
		assertSampled(apply(2), ((SwirlWarp) adapter.getItem(2)).map(12, 8));
		assertSampled(apply(3), ((WaveWarp) adapter.getItem(3)).map(12, 8));
		assertEquals(BLUE, apply(4).getPixel(0, 35));
		assertEquals(RED, apply(5).getPixel(0, 0));
		// These are the values of a 128 luminance cut: grey 210 at column 35 goes white and grey
		// 30 at column 5 goes black.
		assertEquals(255, grey(apply(6), 35, 5));
		assertEquals(0, grey(apply(6), 5, 5));
		for (int position : new int[] { 7, 40, 42 })
			assertRgb(apply(position), 4, 35, 55, 195, 235);
		assertRgb(apply(8), 4, 35, 20, 160, 200);
		for (int position : new int[] { 9, 23 }) {
			// Each pixel is taken from 0 to 18 pixels down and right.
			int sampled = grey(apply(position), 5, 0);
			assertTrue(sampled % 6 == 0 && sampled >= 30 && sampled <= 138);
		}
		assertEquals(0, grey(apply(10), 39, 0));
		// These are RadialFilter's numbers on 40 x 40. The corner (39, 0) lies at the full centre
		// distance and goes to 0, and (20, 20) keeps about 97 percent of 120, about 116.
		assertEquals(116, grey(apply(10), 20, 20), 1);
		// 97 is the grey this item gives RED. It comes back as the lit channel or channels at
		// positions 36 to 38.
		assertEquals(97, grey(apply(11), 4, 35));
		for (int position = 12; position <= 16; position++) {
			ImageBuffer out = apply(position);
			assertTrue(out.getRed(4, 35) >= 160 && out.getGreen(4, 35) >= 48 && out.getGreen(4, 35) <= 156);
		}
		assertEquals(255, grey(apply(17), 1, 20));
		assertEquals(30, grey(apply(17), 5, 20));
		assertEquals(0, grey(apply(18), 20, 0));
		assertEquals(60, grey(apply(18), 20, 2));
		for (int position : new int[] { 19, 43 })
			assertGrain(apply(position));
		// ShadowFilter's lift on grey 30 gives 30 + 225 x 225 / 510 = 129. Deepening gives 900 /
		// 255, truncated to 3.
		assertEquals(129, grey(apply(20), 5, 5));
		assertEquals(3, grey(apply(21), 5, 5));
		assertRgb(apply(22), 10, 35, 119, 63, 47);
		assertEquals(0, grey(apply(24), 0, 5));
		assertTrue(grey(apply(24), 35, 5) >= 250);
		// OldPhotoFilter's weights on RED give 78.6 + 46.1 + 3.8 = 128.5 for red, truncated to
		// 128, then 114 for green and 89 for blue.
		assertRgb(apply(25), 4, 35, 128, 114, 89);
		assertRgb(apply(26), 4, 35, 55, 60, 20);
		// PixelateFilter's first tile spans columns 0 to 7, greys 0 to 42, whose average 168 / 8 =
		// 21 fills every pixel of the tile.
		assertEquals(21, grey(apply(27), 0, 0));
		assertEquals(21, grey(apply(27), 7, 7));
		for (int position : new int[] { 28, 44 }) {
			assertRgb(apply(position), 35, 0, 255, 0, 0);
			assertRgb(apply(position), 35, 1, 0, 255, 0);
			assertRgb(apply(position), 35, 2, 0, 0, 255);
		}
		assertRgb(apply(29), 0, 5, 0, 215, 255);
		assertRgb(apply(30), 0, 5, 237, 149, 100);
		assertRgb(apply(31), 0, 5, 255, 191, 0);
		assertRgb(apply(32), 0, 5, 0, 165, 255);
		assertRgb(apply(33), 4, 35, 231, 27, 2);
		assertRgb(apply(34), 4, 35, 226, 89, 29);
		// RED with red plus 30 and blue minus 30 is (230, 60, -10), read back as (230, 60, 0).
		assertRgb(apply(35), 4, 35, 230, 60, 0);
		assertRgb(apply(36), 4, 35, 0, 97, 0);
		assertRgb(apply(37), 4, 35, 0, 97, 97);
		assertRgb(apply(38), 4, 35, 97, 0, 0);
		ImageBuffer chained = apply(39);
		assertTrue(chained.getRed(4, 35) > 150 && chained.getGreen(4, 35) < 30 && chained.getBlue(4, 35) < 30);
		assertEquals(0, grey(apply(41), 39, 0));
		assertEquals(120, grey(apply(41), 20, 20));
		assertRgb(apply(45), 10, 35, 200, 60, 66);
		assertEquals(255, grey(apply(46), 20, 20));
		assertEquals(234, grey(apply(46), 39, 0));
		assertEquals(24, grey(apply(47), 35, 5));
		assertEquals(251, grey(apply(48), 35, 5));
		assertEquals(0, grey(apply(48), 5, 5));
		assertRgb(apply(49), 0, 0, 120, 60, 0);
		assertEquals(0, grey(apply(50), 25, 20));
		assertEquals(29, grey(apply(51), 10, 35));
		assertEquals(97, grey(apply(52), 10, 35));
	}

	@Test
	public void warpsMapByTheirRules() {
		BulgeWarp bulge = new BulgeWarp();
		// Each warp is applied to a picture before map is called, as the adapter test also does.
		bulge.apply(picture());
		// The bulge keeps the centre (20, 20) and the corner (0, 0) fixed, and pulls (12, 8) to a
		// smaller column.
		assertMapped(bulge.map(20, 20), 20, 20);
		assertMapped(bulge.map(0, 0), 0, 0);
		assertTrue(bulge.map(12, 8)[0] < 12);
		SwirlWarp swirl = new SwirlWarp();
		swirl.apply(picture());
		assertMapped(swirl.map(0, 0), 0, 0);
		RippleWarp ripple = new RippleWarp();
		ripple.apply(picture());
		double offset = 10 * Math.sin(2 * Math.PI * 12 / 50);
		// Ripple moves (8, 20) by the same offset on both axes.
		assertMapped(ripple.map(8, 20), 8 + offset, 20 + offset);
		WaveWarp wave = new WaveWarp();
		wave.apply(picture());
		assertMapped(wave.map(30, 0), 30, 0);
		assertMapped(wave.map(30, 10), 30 + 15 * Math.sin(2 * Math.PI * 10 / 38) - 40, 10);
	}

	@Test
	public void noiseFilterScalesEachChannelByTheNoiseAndSourcesStayInRange() {
		for (float noise : new float[] { 0, 1 }) {
			NoiseSource flat = (width, height) -> {
				float[][] map = new float[height][width];
				for (float[] row : map)
					java.util.Arrays.fill(row, noise);
				return map;
			};
			// c x (0.8 + 0.5 x noise), capped at 255; 160 only fits a byte read as unsigned.
			ImageBuffer out = new NoiseFilter(flat, 0.5).apply(picture());
			// With noise 0 each channel is multiplied by 0.8, so RED gives (160, 48, 16). With
			// noise 1 the factor is 1.3, giving (260 capped at 255, 78, 26).
			assertRgb(out, 4, 35, noise == 0 ? 160 : 255, noise == 0 ? 48 : 78, noise == 0 ? 16 : 26);
		}
		for (NoiseSource source : new NoiseSource[] { new FractalNoise(), new TurbulenceNoise(),
				new StripeNoise(), new RadialNoise(), new WaveNoise() })
			for (float[] row : source.generate(40, 30))
				for (float value : row)
					assertTrue(value >= 0 && value <= 1);
	}

	@Test
	public void blendModesMixTheTopPictureIntoTheBase() {
		// At opacity 1 the result is the mode's value x 255 / 256.
		assertEquals(63, blend(BlendFilter.BlendMode.MULTIPLY, 1, 128, 128));
		assertEquals(44, blend(BlendFilter.BlendMode.SUBTRACT, 1, 200, 100));
		// ADD of 200 and 100 caps at 255, and 255 x 255 / 256 truncates to 254.
		assertEquals(254, blend(BlendFilter.BlendMode.ADD, 1, 200, 100));
		assertEquals(254, blend(BlendFilter.BlendMode.COLOR_DODGE, 1, 100, 255));
		assertEquals(0, blend(BlendFilter.BlendMode.COLOR_BURN, 1, 100, 0));
		assertEquals(149, blend(BlendFilter.BlendMode.NONE, 0.5f, 200, 100));
	}

	/**
	 * Blends two 1 x 1 pictures with the given mode and opacity and returns the result's red
	 * channel, the only non-zero colour channel of either input.
	 */
	private static int blend(int mode, float opacity, int base, int top) {
		BlendFilter blendFilter = new BlendFilter();
		blendFilter.mode = mode;
		blendFilter.opacity = opacity;
		return blendFilter.blend(single(base), single(top)).getRed(0, 0);
	}

	private static ImageBuffer single(int value) {
		// The pixel is fully opaque through 0xff000000, with value in the red byte. The shift
		// binds tighter than |, so value lands in bits 16 to 23.
		return new ImageBuffer(Bitmap.createBitmap(new int[] { 0xff000000 | value << 16 }, 1, 1,
				Bitmap.Config.ARGB_8888));
	}

	private static ImageBuffer picture() {
		return new ImageBuffer(Pictures.picture());
	}

	private ImageBuffer apply(int position) {
		// A fresh picture is built for every call, because filters change the buffer they get.
		// Sharing one buffer would stack the effects of earlier positions.
		return ((Filter) adapter.getItem(position)).apply(picture());
	}

	private static void assertSampled(ImageBuffer out, double[] from) {
		// The mapped column must differ from 12 by more than 0.5, so a warp that leaves the point
		// where it was fails.
		assertNotEquals(12, from[0], 0.5);
		assertEquals(6 * from[0], grey(out, 12, 8), 1.5);
	}

	private static void assertMapped(double[] mapped, double x, double y) {
		assertEquals(x, mapped[0], 1e-6);
		assertEquals(y, mapped[1], 1e-6);
	}

	/** One offset of at most 25 on all three channels of each ramp pixel, and not none on all. */
	private static void assertGrain(ImageBuffer out) {
		int changed = 0;
		// Only the ramp rows 0 to 29 are checked. There each pixel must stay grey and within 25 of
		// 6 times its column.
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++) {
				assertEquals(6 * x, grey(out, x, y), 25);
				changed += grey(out, x, y) != 6 * x ? 1 : 0;
			}
		assertTrue(changed > 0);
	}

	private static int grey(ImageBuffer out, int x, int y) {
		// The channels are asserted equal first, so every grey check also catches a colour cast.
		assertEquals(out.getRed(x, y), out.getGreen(x, y));
		assertEquals(out.getRed(x, y), out.getBlue(x, y));
		return out.getRed(x, y);
	}

	private static void assertRgb(ImageBuffer out, int x, int y, int r, int g, int b) {
		// Each channel may differ by at most 1 from the expected value.
		assertEquals(r, out.getRed(x, y), 1);
		assertEquals(g, out.getGreen(x, y), 1);
		assertEquals(b, out.getBlue(x, y), 1);
	}
}
