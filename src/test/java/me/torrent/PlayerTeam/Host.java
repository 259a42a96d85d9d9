package me.torrent.PlayerTeam;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the console host stand-in on the plug-in's classes in a JVM of its own (the plug-in keeps
 * static state, as on a server) in a server folder, types the lines and returns what it printed.
 */
final class Host
{
	final Path dir;

	Host(Path dir)
	{
		this.dir = dir;
	}

	String run(String... lines) throws IOException, InterruptedException
	{
		return raw(lines).replaceAll("\u00a7.", "");
	}

	/** What the host printed, colour codes left as they are. */
	String raw(String... lines) throws IOException, InterruptedException
	{
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "host.ConsoleServer",
				Paths.get("target", "classes").toAbsolutePath().toString())
				.directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try (OutputStream in = p.getOutputStream())
		{
			in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** A file of the plug-in's data folder. */
	String file(String name) throws IOException
	{
		return Files.readString(dir.resolve(Paths.get("server", "plugins", "PlayerTeam", name)));
	}

	void write(String path, String text) throws IOException
	{
		File f = dir.resolve(path).toFile();
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	static String[] lines(String[]... parts)
	{
		List<String> all = new ArrayList<String>();
		for (String[] part : parts)
		{
			all.addAll(Arrays.asList(part));
		}
		return all.toArray(new String[0]);
	}

	/**
	 * Area "arena" (type Type) from -10 60 -10 to 10 70 10, side 1 spawn at 5 64 5, side 2 at
	 * -5 64 -5, made by the op Admin; then the ops Alice and Bob join it from 1 64 1 (Alice on
	 * side 1, Bob on side 2).
	 */
	static String[] arena(String Type)
	{
		return new String[] {"op Admin", "join Admin", "Admin /area create arena " + Type, "Admin hold STICK",
				"Admin right -10 60 -10", "Admin left 10 70 10", "Admin /area confirm",
				"Admin move 5 64 5", "Admin /team setspawn 1arena", "Admin move -5 64 -5", "Admin /team setspawn 2arena",
				"Admin move 30 64 30",
				"op Alice", "join Alice", "Alice move 1 64 1", "Alice /team join",
				"op Bob", "join Bob", "Bob move 1 64 1", "Bob /team join"};
	}
}
