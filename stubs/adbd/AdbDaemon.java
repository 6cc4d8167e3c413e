/*
 * Stand-in for a device's adb daemon (adbd), which this machine lacks. It listens on 127.0.0.1 at
 * the given port and speaks the ADB protocol as the adblib client (com.tananaev.adblib) does:
 * CNXN, AUTH (a token; a signature from a key it knows, or else the client's public key, which it
 * accepts as a user would), OPEN "shell:", WRTE/OKAY and CLSE. Each command line written to a shell
 * runs through `sh -c` (the device-program stand-ins in stubs/bin come first on PATH) and comes
 * back as an interactive shell shows it: the echoed line, prompt and line, output, prompt.
 */
package adbd;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdbDaemon implements Closeable {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final int AUTH_TOKEN = 1, AUTH_SIGNATURE = 2, AUTH_RSAPUBLICKEY = 3;
    private static final String PROMPT = "device:/ $ ";

    private final ServerSocket server;
    /** The public keys (modulus, exponent) that a user allowed. */
    private final List<BigInteger[]> allowedKeys = new CopyOnWriteArrayList<>();

    public AdbDaemon(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start(this::accept);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "adbd");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                start(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        byte[] token = new byte[20];
        new SecureRandom().nextBytes(token);
        // The shells opened on this connection: local id to the line typed so far.
        Map<Integer, StringBuilder> shells = new HashMap<>();
        int nextId = 1;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                ByteBuffer header = ByteBuffer.wrap(readFully(in, 24)).order(ByteOrder.LITTLE_ENDIAN);
                int command = header.getInt(), arg0 = header.getInt(), arg1 = header.getInt(), length = header.getInt();
                byte[] data = readFully(in, length);
                if (command == CNXN) {
                    send(out, AUTH, AUTH_TOKEN, 0, token);
                } else if (command == AUTH) {
                    if (arg0 == AUTH_SIGNATURE && isSignedByAllowedKey(token, data) || arg0 == AUTH_RSAPUBLICKEY && allow(data)) {
                        send(out, CNXN, 0x01000000, 4096, "device::\0".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(out, AUTH, AUTH_TOKEN, 0, token);
                    }
                } else if (command == OPEN) {
                    if (new String(data, StandardCharsets.UTF_8).replace("\0", "").equals("shell:")) {
                        int id = nextId++;
                        shells.put(id, new StringBuilder());
                        // A device answers over the network a moment later; adblib's open() only
                        // sees an answer that comes after it has started waiting for it.
                        pause(200);
                        send(out, OKAY, id, arg0, new byte[0]);
                    } else {
                        send(out, CLSE, 0, arg0, new byte[0]);
                    }
                } else if (command == WRTE && shells.containsKey(arg1)) {
                    send(out, OKAY, arg1, arg0, new byte[0]);
                    StringBuilder typed = shells.get(arg1).append(new String(data, StandardCharsets.UTF_8));
                    int end;
                    while ((end = typed.indexOf("\n")) >= 0) {
                        String line = typed.substring(0, end).trim();
                        typed.delete(0, end + 1);
                        send(out, WRTE, arg1, arg0, (line + "\r\n" + PROMPT + line + "\r\n").getBytes(StandardCharsets.UTF_8));
                        String output = runInShell(line);
                        if (!output.isEmpty()) send(out, WRTE, arg1, arg0, (output.endsWith("\n") ? output : output + "\n").getBytes(StandardCharsets.UTF_8));
                        send(out, WRTE, arg1, arg0, PROMPT.getBytes(StandardCharsets.UTF_8));
                    }
                } else if (command == CLSE) {
                    shells.remove(arg1);
                    send(out, CLSE, arg1, arg0, new byte[0]);
                }
            }
        } catch (IOException e) {
            // The client closed the connection.
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readFully(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int checksum = 0;
        for (byte b : data) checksum += b & 0xff;
        ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum).putInt(~command).put(data);
        synchronized (out) {
            out.write(message.array());
            out.flush();
        }
    }

    // The token signed as adblib signs it: the signature raised to the key's exponent gives the
    // PKCS#1 padding and SHA-1 prefix, ending in the token.
    private boolean isSignedByAllowedKey(byte[] token, byte[] signature) {
        for (BigInteger[] key : allowedKeys) {
            byte[] padded = new BigInteger(1, signature).modPow(key[1], key[0]).toByteArray();
            if (padded.length >= token.length && Arrays.equals(Arrays.copyOfRange(padded, padded.length - token.length, padded.length), token)) return true;
        }
        return false;
    }

    // The key in Android's format (base64 of word count, n0inv, modulus and rr as little-endian
    // words, exponent), followed by " user@host".
    private boolean allow(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8).replace("\0", "").trim();
        ByteBuffer key = ByteBuffer.wrap(Base64.getMimeDecoder().decode(text.split(" ")[0])).order(ByteOrder.LITTLE_ENDIAN);
        int words = key.getInt();
        key.getInt();
        byte[] modulus = new byte[words * 4];
        key.get(modulus);
        for (int i = 0; i < modulus.length / 2; i++) {
            byte b = modulus[i];
            modulus[i] = modulus[modulus.length - 1 - i];
            modulus[modulus.length - 1 - i] = b;
        }
        key.position(key.position() + words * 4);
        allowedKeys.add(new BigInteger[]{new BigInteger(1, modulus), BigInteger.valueOf(key.getInt())});
        return true;
    }

    private static String runInShell(String line) throws IOException {
        Process process = new ProcessBuilder("sh", "-c", line).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(output);
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
