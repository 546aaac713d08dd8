// Stand-in for Minecraft's Scoreboard (intermediary class_269): objectives, display slots, scores and teams.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory scoreboard with objectives by name, display slots, integer scores keyed by holder name
 * and objective, and a two-way team mapping that method_1172, method_1157 and method_1191 keep in
 * step.
 */
public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_8646, class_266> slots = new HashMap<>();
    private final Map<String, Map<class_266, int[]>> scores = new HashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamOf = new HashMap<>();

    public class_266 method_1170(String name) {
        return objectives.get(name);
    }

    /**
     * Only the name is kept and every other argument is ignored, unlike Minecraft, where the
     * objective stores them.
     */
    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
                                 boolean displayAutoUpdate, class_9025 numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        class_266 objective = new class_266();
        objectives.put(name, objective);
        return objective;
    }

    public void method_1158(class_8646 slot, class_266 objective) {
        slots.put(slot, objective);
    }

    public class_266 method_1189(class_8646 slot) {
        return slots.get(slot);
    }

    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        int[] score = scores.computeIfAbsent(holder.method_5820(), k -> new HashMap<>())
                .computeIfAbsent(objective, k -> new int[1]);
        return new class_9014() {
            @Override
            public int method_55409() {
                return score[0];
            }

            @Override
            public void method_55410(int value) {
                score[0] = value;
            }
        };
    }

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public Collection<class_268> method_1159() {
        return teams.values();
    }

    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        teamOf.values().removeIf(t -> t == team);
        team.members().clear();
    }

    public class_268 method_1164(String holder) {
        return teamOf.get(holder);
    }

    public boolean method_1172(String holder, class_268 team) {
        class_268 old = teamOf.get(holder);
        if (old != null) old.members().remove(holder);
        teamOf.put(holder, team);
        team.members().add(holder);
        return true;
    }

    public void method_1157(String holder, class_268 team) {
        if (teamOf.get(holder) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '"
                    + team.method_1197() + "'.");
        }
        teamOf.remove(holder);
        team.members().remove(holder);
    }
}
