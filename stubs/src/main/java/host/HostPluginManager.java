// Console host stand-in: keeps the loaded plug-ins and dispatches events to their handlers.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

class HostPluginManager implements PluginManager {
    private static final class Handler {
        final Listener listener;
        final Method method;
        final Class<?> type;
        final Plugin plugin;

        Handler(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.type = method.getParameterTypes()[0];
            this.plugin = plugin;
        }
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers the listener class's own
        // non-public handlers; priority and ignoreCancelled are never read, so handlers run in
        // registration order even on cancelled events.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && !m.isBridge() && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                // The listener class itself may be non-public.
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, plugin));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.type.isInstance(event)) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                log(event, h, e.getCause());
            } catch (IllegalAccessException e) {
                log(event, h, e);
            }
        }
    }

    private static void log(Event event, Handler h, Throwable t) {
        Logger.getLogger("Minecraft").log(Level.SEVERE,
                "Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), t);
    }
}
