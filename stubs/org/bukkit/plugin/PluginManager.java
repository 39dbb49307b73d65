// Stand-in for Bukkit's PluginManager: keeps the @EventHandler methods of registered listeners and calls them for each event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager{
	private final List<Entry<Listener, Method>> handlers = new ArrayList<Entry<Listener, Method>>();

	public void registerEvents(Listener listener, JavaPlugin plugin){
		// Only public handlers are found, and they are called in registration order; Bukkit also
		// finds non-public declared handlers and orders them by priority.
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1){
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	public void callEvent(Object event){
		for(Entry<Listener, Method> handler : handlers){
			if(handler.getValue().getParameterTypes()[0].isInstance(event)){
				try{
					handler.getValue().invoke(handler.getKey(), event);
				}catch(ReflectiveOperationException e){
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName() + ": " + e.getCause());
				}
			}
		}
	}
}
