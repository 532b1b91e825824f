import java.awt.Color;
import java.io.IOException;

/**
 * The trap sprites Level loads into Level.sprTrap: trap_0 puddle, trap_1 bomb, trap_2 ice tower
 * (anim 0 while dragged, anim 1 once placed), trap_3 the bomb blast and trap_4 the ice bomb of
 * HitEffect 13 (anim 0, played once), each with its trap_alpha_N.
 */
public class ActorAssets {
	public static void main(String[] args) throws IOException {
		trap(0, 110, 60, 0x4fc3f7, 0x0288d1, "Puddle", AssetKit.OVAL);
		trap(1, 48, 48, 0x424242, 0xe53935, "Bomb", AssetKit.OVAL);
		trap(2, 56, 90, 0xb3e5fc, 0x81d4fa, "Ice", AssetKit.RECT);
		burst(3, 0xff7043, 70, 140, 210);
		burst(4, 0xe1f5fe, 40, 70, 100);
	}

	/** Anim 0 one module (dragged); anim 1 it and a second colour alternating (placed). */
	static void trap(int n, int w, int h, int rgb, int rgb2, String word, int kind) throws IOException {
		AssetKit.Sprite s = new AssetKit.Sprite();
		int a = s.module(w, h, new Color(rgb), word, kind);
		int b = s.module(w, h, new Color(rgb2), word, kind);
		s.anim(a, -w / 2, -h / 2, 1);
		s.anim(a, -w / 2, -h / 2, 4, b, -w / 2, -h / 2, 4);
		s.write("trap_" + n, "trap_alpha_" + n);
	}

	/** Anim 0: growing centred ovals, 3 updates each. */
	static void burst(int n, int rgb, int... sizes) throws IOException {
		AssetKit.Sprite s = new AssetKit.Sprite();
		s.burst(new Color(rgb), 3, sizes);
		s.write("trap_" + n, "trap_alpha_" + n);
	}
}
