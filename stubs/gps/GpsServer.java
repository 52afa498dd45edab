// Stand-in for the school bus GPS server that com.bririrel.jsx.server.GetGpsInfo talks to over TCP (it can't be
// had). It listens where the platform's replies send the app (a user's GPSServer record: Host, Port), at the
// address that host name resolves to on this machine, and speaks the protocol as GetGpsInfo writes and reads it:
// little-endian packets of magic 0x87654321, length and command; login with the GPSServer token, heartbeat,
// following and unfollowing buses, and the latest positions of a bus. The positions are the bus records'
// Positions in the platform's data (SchoolApi: the ICs of TypeID 2); a new position given by move() is kept
// there and sent at once to every connection following that bus.
package gps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import platform.Platform;
import platform.SchoolApi;

public final class GpsServer {
    private static final int HEAD = 0x87654321;
    private static final int LOGIN = 0xCA000001, HEART = 0xCA000002, ADD_CARE = 0xCA000003, CANCEL_CARE = 0xCA000004, GET_GPS = 0xCA000005;
    private static final int REPLY = 0xAC000000 - 0xCA000000; // a reply's command: the request's plus this
    private static final int GPS_ONE = 0xAC000006;
    private static final int OK = 200, LOGIN_FAILED = 401, NO_DEVICE = 1003;

    private static ServerSocket server;
    private static volatile Platform platform;
    private static final List<Connection> connections = new CopyOnWriteArrayList<>();

    private GpsServer() {
    }

    /** Starts the server once, where the data's GPSServer record points, answering from {@code records}. */
    public static synchronized void start(Platform records) throws IOException {
        platform = records;
        if (server != null) return;
        JsonObject where;
        synchronized (records) {
            where = SchoolApi.gpsServer(records);
        }
        if (where == null) return; // no user of the data is given a GPS server
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName(where.get("Host").getAsString()), where.get("Port").getAsInt()));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Connection c = new Connection(server.accept());
                    connections.add(c);
                    Thread reader = new Thread(c::serve, "gps-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "gps-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The bus {@code icId} is now at a new position: kept with the bus and sent to those following it. */
    public static void move(int icId, double longitude, double latitude) {
        int now = (int) (System.currentTimeMillis() / 1000);
        synchronized (platform) {
            JsonObject bus = platform.record("ICID", String.valueOf(icId));
            JsonObject position = new JsonObject();
            position.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now * 1000L));
            position.addProperty("Longitude", longitude);
            position.addProperty("Latitude", latitude);
            if (!bus.has("Positions")) bus.add("Positions", new JsonArray());
            bus.getAsJsonArray("Positions").add(position);
        }
        for (Connection c : connections) {
            try {
                if (c.following.contains(icId)) c.send(GPS_ONE, icId, now, micro(longitude), micro(latitude));
            } catch (IOException e) {
                connections.remove(c); // the app has gone
            }
        }
    }

    private static int micro(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    /** One app connected: its account (after login) and the buses it follows. */
    private static final class Connection {
        private final Socket socket;
        private final Set<Integer> following = new HashSet<>();
        private JsonObject account;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] header = new byte[12];
                    in.readFully(header);
                    ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                    int head = h.getInt(), length = h.getInt(), cmd = h.getInt();
                    if (head != HEAD || length < 12 || length > 64 * 1024) return;
                    byte[] body = new byte[length - 12];
                    in.readFully(body);
                    if (!answer(cmd, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN))) return;
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                connections.remove(this);
            }
        }

        /** Answers one request; false ends the connection. */
        private boolean answer(int cmd, ByteBuffer body) throws IOException {
            if (cmd == LOGIN) {
                byte[] token = new byte[body.getInt()];
                body.get(token);
                synchronized (platform) {
                    account = SchoolApi.accountOfGpsToken(platform, new String(token, StandardCharsets.UTF_8));
                }
                send(cmd + REPLY, account == null ? LOGIN_FAILED : OK);
                return account != null;
            }
            if (account == null) return false; // nothing before the login
            if (cmd == HEART) {
                send(cmd + REPLY);
            } else if (cmd == ADD_CARE || cmd == CANCEL_CARE) {
                int code = OK;
                for (int i = body.getInt(); i > 0; i--) {
                    int id = body.getInt();
                    if (cmd == CANCEL_CARE) {
                        following.remove(id);
                    } else if (bus(id) == null) {
                        code = NO_DEVICE;
                    } else {
                        following.add(id);
                    }
                }
                send(cmd + REPLY, code);
            } else if (cmd == GET_GPS) {
                int id = body.getInt(), wanted = body.getInt();
                JsonObject bus = bus(id);
                if (bus == null) {
                    send(cmd + REPLY, NO_DEVICE);
                    return true;
                }
                List<int[]> latest = latest(bus, wanted);
                int[] values = new int[3 + 3 * latest.size()];
                values[0] = OK;
                values[1] = id;
                values[2] = latest.size();
                for (int i = 0; i < latest.size(); i++) System.arraycopy(latest.get(i), 0, values, 3 + 3 * i, 3);
                send(cmd + REPLY, values);
            }
            return true;
        }

        private JsonObject bus(int id) {
            synchronized (platform) {
                return SchoolApi.bus(platform, account, id);
            }
        }

        /** The bus's newest {@code wanted} positions, newest first: time (s), longitude and latitude (1e-6 degrees). */
        private List<int[]> latest(JsonObject bus, int wanted) {
            List<int[]> all = new ArrayList<>();
            synchronized (platform) {
                for (JsonElement e : bus.has("Positions") ? bus.getAsJsonArray("Positions") : new JsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    all.add(new int[]{seconds(p.get("Time").getAsString()), micro(p.get("Longitude").getAsDouble()),
                            micro(p.get("Latitude").getAsDouble())});
                }
            }
            all.sort((a, b) -> Integer.compare(b[0], a[0]));
            return all.subList(0, Math.min(wanted, all.size()));
        }

        /** Writes one packet: head, length, command and the values. */
        synchronized void send(int cmd, int... values) throws IOException {
            ByteBuffer packet = ByteBuffer.allocate(12 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
            packet.putInt(HEAD).putInt(12 + 4 * values.length).putInt(cmd);
            for (int v : values) packet.putInt(v);
            OutputStream out = socket.getOutputStream();
            out.write(packet.array());
            out.flush();
        }
    }

    private static int seconds(String time) {
        try {
            return (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + time, e);
        }
    }
}
