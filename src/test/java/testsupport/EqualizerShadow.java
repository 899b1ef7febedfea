package testsupport;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Robolectric's equalizer knows only the number of bands and presets; a device also answers the
 * current preset, a band's level and the level range (as shorts, in millibels).
 */
@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {
	/** How many bands the device's equalizer has. */
	public static short bands = 5;

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		int param = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
		if (param == Equalizer.PARAM_NUM_BANDS) {
			return Optional.of(shorts(bands));
		} else if (param == Equalizer.PARAM_CURRENT_PRESET || param == Equalizer.PARAM_BAND_LEVEL) {
			return Optional.of(shorts((short) 0));
		} else if (param == Equalizer.PARAM_LEVEL_RANGE) {
			return Optional.of(shorts((short) -1500, (short) 1500));
		}
		return super.getDefaultParameter(parameter);
	}

	private static ByteBuffer shorts(short... values) {
		ByteBuffer b = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
		for (short v : values) {
			b.putShort(v);
		}
		b.rewind();
		return b;
	}
}
