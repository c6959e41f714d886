// Stand-in for the shop's backend (not reachable here): small plain placeholder PNGs, one solid colour each.
package shopserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {
    /** Colours told apart easily; a name picks one by its hash. */
    private static final int[] PALETTE = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F, 0xBA68C8, 0x4DB6AC, 0xFF8A65, 0x90A4AE};

    private Images() {
    }

    static void register(ShopServer s) {
        // Product pictures in the product's own colour, banners and other pictures by name.
        s.on("GET", "www.shop.example", "/images/{kind}/{name}", r -> {
            String name = r.var("name").replaceFirst("\\.png$", "");
            JsonObject p = r.var("kind").equals("product") && name.matches("\\d+") ? r.state.product(Long.parseLong(name)) : null;
            int rgb = p != null ? Integer.parseInt(Json.str(p, "hex").substring(1), 16) : PALETTE[Math.floorMod((r.var("kind") + "/" + name).hashCode(), PALETTE.length)];
            return Reply.png(png(120, 160, rgb));
        });
        // Static maps of the store locator (plain http), as large as asked up to 640 px.
        s.on("GET", "maps.googleapis.com", "/maps/api/staticmap", r -> {
            String[] size = String.valueOf(r.q("size")).split("x");
            int w = size.length == 2 && size[0].matches("\\d+") ? Math.min(640, Integer.parseInt(size[0])) : 320;
            int h = size.length == 2 && size[1].matches("\\d+") ? Math.min(640, Integer.parseInt(size[1])) : 240;
            return Reply.png(png(Math.max(w, 1), Math.max(h, 1), PALETTE[Math.floorMod(String.valueOf(r.q("center")).hashCode(), PALETTE.length)]));
        });
    }

    /** The address of a product's picture. */
    static String product(long productId) {
        return "https://www.shop.example/images/product/" + productId + ".png";
    }

    /** A w x h PNG of one colour (8-bit RGB). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", header.toByteArray());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
