// The scorecard of every scoreboard type: <type>/index.html loads this file, and ScorecardActivity
// then calls load() with the JSON of Integration.getData: the match, homeTeam and awayTeam (staff,
// players), officials, actions (code, subCode, value, result, period, team, actor), events,
// configuration, and assets, the labels of <type>/assets-<language>.json.
var labels = {};

function t(key) {
    return labels[key] || key;
}

function el(tag, text, parent, cls) {
    var e = document.createElement(tag);
    if (text !== undefined && text !== null) e.textContent = text;
    if (cls) e.className = cls;
    if (parent) parent.appendChild(e);
    return e;
}

function row(table, tag, values) {
    var tr = el("tr", null, table);
    values.forEach(function (v) { el(tag, v, tr); });
    return tr;
}

function fullName(person) {
    return [person.name, person.surname].filter(function (s) { return s; }).join(" ");
}

function periodName(p, periodNum) {
    return p <= periodNum ? "" + p : t("extraTime") + " " + (p - periodNum);
}

function teamSheet(team, letter, actions, periods, periodNum) {
    var box = el("div", null, null, "team");
    el("h2", t(letter == "A" ? "teamA" : "teamB") + ": " + team.name, box);

    var fouls = {}, points = {}, teamFouls = {}, timeouts = [];
    actions.forEach(function (a) {
        if (a.team != team.id) return;
        if (a.code == "FOUL") {
            fouls[a.actor.id] = (fouls[a.actor.id] || 0) + 1;
            if (a.actor.type == "PLAYER") teamFouls[a.period] = (teamFouls[a.period] || 0) + 1;
        } else if (a.code == "POINTS" && a.result) {
            points[a.actor.id] = (points[a.actor.id] || 0) + a.value;
        } else if (a.code == "TIMEOUT") {
            timeouts.push(periodName(a.period, periodNum));
        }
    });

    var players = el("table", null, box);
    row(players, "th", [t("licence"), t("players"), t("number"), "", t("fouls"), t("points")]);
    team.players.forEach(function (p) {
        var marks = [p.start ? "X" : "", p.captain ? t("captain") : ""].filter(function (m) { return m; }).join(" ");
        row(players, "td", [p.license || "", fullName(p), p.number, marks, fouls[p.id] || 0, points[p.id] || 0]);
    });

    var staff = el("table", null, box);
    team.staff.forEach(function (s) {
        row(staff, "td", [s.roles.map(t).join(", "), fullName(s), s.license || "", fouls[s.id] || 0]);
    });

    var perPeriod = el("table", null, box);
    row(perPeriod, "th", [t("period")].concat(periods.map(function (p) { return periodName(p, periodNum); })));
    row(perPeriod, "td", [t("teamFouls")].concat(periods.map(function (p) { return teamFouls[p] || 0; })));
    el("p", t("timeouts") + ": " + (timeouts.join(", ") || "-"), box);
    return box;
}

function load(data) {
    labels = data.assets || {};
    var main = document.getElementById("scorecard");
    main.textContent = "";

    el("h1", t("scoresheet") + " " + document.title, main);
    var info = el("table", null, main);
    row(info, "td", [t("competition"), data.competition.name || ""]);
    row(info, "td", [t("date"), data.startTime.substring(0, 16).replace("T", " ")]);
    row(info, "td", [t("place"), data.court.city || ""]);

    var periodNum = data.configuration.periodNum;
    var last = periodNum;
    data.actions.forEach(function (a) { if (a.period > last) last = a.period; });
    var periods = [];
    for (var p = 1; p <= last; p++) periods.push(p);

    main.appendChild(teamSheet(data.homeTeam, "A", data.actions, periods, periodNum));
    main.appendChild(teamSheet(data.awayTeam, "B", data.actions, periods, periodNum));

    // Running score: every made shot in the order the actions come, with the shooter's number.
    var numbers = {};
    data.homeTeam.players.concat(data.awayTeam.players).forEach(function (p) { numbers[p.id] = p.number; });
    var score = {A: 0, B: 0}, byPeriod = {A: {}, B: {}};
    el("h2", t("runningScore"), main);
    var running = el("table", null, main);
    row(running, "th", [t("period"), t("teamA"), t("teamB"), t("number")]);
    data.actions.forEach(function (a) {
        if (a.code != "POINTS" || !a.result) return;
        var side = a.team == data.homeTeam.id ? "A" : "B";
        score[side] += a.value;
        byPeriod[side][a.period] = (byPeriod[side][a.period] || 0) + a.value;
        row(running, "td", [periodName(a.period, periodNum), score.A, score.B, numbers[a.actor.id] || ""]);
    });

    var result = el("table", null, main);
    row(result, "th", [""].concat(periods.map(function (p) { return periodName(p, periodNum); }), [t("finalScore")]));
    ["A", "B"].forEach(function (side) {
        var name = (side == "A" ? data.homeTeam : data.awayTeam).name;
        row(result, "td", [name].concat(periods.map(function (p) { return byPeriod[side][p] || 0; }), [score[side]]));
    });

    el("h2", t("officials"), main);
    var officials = el("table", null, main);
    data.officials.forEach(function (o) {
        row(officials, "td", [o.roles.map(t).join(", "), fullName(o), o.license || ""]);
    });

    var incidents = data.events.filter(function (e) { return e.type == "INCIDENT"; });
    if (incidents.length > 0) {
        el("h2", t("incidents"), main);
        incidents.forEach(function (e) { el("p", e.value, main); });
    }
}
