/*
 * Creates at most one instance per subclass and caches it in a static map keyed by Class; because
 * getInstance is synchronized, concurrent first calls through it share one object.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceRegistry {
      public static final class InstanceMap
      {
            public static Map getInstances()
            {
                  return instances;
            }

            public static Map<Class<? extends InstanceRegistry>, InstanceRegistry> instances = new HashMap<>();
      }

      public static synchronized <E extends InstanceRegistry> InstanceRegistry getInstance(Class<E> key)
      {
            if (InstanceMap.getInstances().containsKey(key)) {
                  return (InstanceRegistry) (InstanceMap.getInstances().get(key));
            }

            InstanceRegistry instance = null;

            try {
                  // The subclass needs an accessible no-arg constructor. On failure the stack
                  // trace is printed, nothing is cached and null is returned, so a later call
                  // tries again.
                  instance = key.newInstance();
                  InstanceMap.getInstances().put(key, instance);
            } catch (IllegalAccessException e) {
                  e.printStackTrace();
            } catch (InstantiationException e) {
                  e.printStackTrace();
            }

            return instance;
      }
}
