package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.List;

// The search area: the found user's things made as his own device makes them, and what the search screens show.
final class Searches {

    // Another user with a profile, a public message, the objects Anvil and Bell and the constructed object Forge of
    // them in the order Bell, Anvil; returns {Anvil's id, Bell's id, Forge's id}.
    static String[] owner(String name) {
        Screens.signUp(name, "secret1", name + "@mail.example");
        Screens.profile(name, "Ivan Petrov", "Blacksmith", "+7 900 000", "Tula " + name, "");
        Screens.publicMessage(name, "Hello from " + name);
        String anvil = Screens.object(name, "Anvil", "Heavy anvil", "Forge", "Tula", "iron " + name, "");
        String bell = Screens.object(name, "Bell", "Bronze bell", "Forge", "Tula", "bronze " + name, "");
        String forge = Screens.constructedObject(name, Screens.inOrder(bell, anvil), "Forge", "Forge of " + name, "Bell-Anvil", "Tula",
                "craft", "");
        return new String[]{anvil, bell, forge};
    }

    // Waits until the view shows exactly these texts (its replies fill it one by one).
    static void shows(View root, List<String> expected) {
        try {
            Screens.waitFor(() -> Screens.texts(root).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, Screens.texts(root));
        }
    }
}
