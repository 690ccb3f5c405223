package ru.pelrorex;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.common.ads.AdType;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Tournament;

public final class BuildConfig {
    public static final AdType AD_TYPE = AdType.MOPUB;
    public static final DEFINED.TemplateType TEMPLATE_TYPE = DEFINED.TemplateType.TOURNAMENT_EXTENDED;
    public static final List<Tournament> TOURNAMENTS = new ArrayList<Tournament>() {{
        add(new Tournament(462L, 4411512L, "Плей-офф"));
        add(new Tournament(107L, 4084863L, "Регулярный сезон"));
    }};
    public static final String FEED_TAG_IDS[] = {"4084863", "1179212"};

    public static final List<Team> TEAMS = new ArrayList<Team>() {{
        add(new Team(1046306, "Авангард", R.drawable.avangard));
        add(new Team(1046326, "Автомобилист", R.drawable.avtomobilist));
        add(new Team(148311339, "Адмирал", R.drawable.admiral));
        add(new Team(1046305, "Ак Барс", R.drawable.akbars));
        add(new Team(1046322, "Амур", R.drawable.amur));
        add(new Team(4390457, "Барыс", R.drawable.baris));
        add(new Team(1046319, "Витязь", R.drawable.vitaz));
        add(new Team(3260958, "Динамо Минск", R.drawable.dinamomn));
        add(new Team(70425877, "Динамо Москва", R.drawable.dinamomsk));
        add(new Team(4460401, "Динамо Рига", R.drawable.dinamor));
        add(new Team(3209710, "Йокерит", R.drawable.jokerit));
        add(new Team(1046315, "Лада", R.drawable.lada));
        add(new Team(1046311, "Локомотив", R.drawable.lokomotiv));
        add(new Team(68763613, "Медвешчак", R.drawable.medveshak));
        add(new Team(1046308, "Металлург Магнитогорск", R.drawable.metallurgmg));
        add(new Team(1046320, "Металлург Новокузнецк", R.drawable.metallurgnk));
        add(new Team(1046316, "Нефтехимик", R.drawable.neftehimik));
        add(new Team(1046307, "Салават Юлаев", R.drawable.salavatulaev));
        add(new Team(1046313, "Северсталь", R.drawable.severstal));
        add(new Team(1046309, "Сибирь", R.drawable.sibir));
        add(new Team(1046318, "СКА", R.drawable.ska));
        add(new Team(3061163, "Слован", R.drawable.slovan));
        add(new Team(154917373, "Сочи", R.drawable.sochi));
        add(new Team(1046324, "Спартак", R.drawable.spartak));
        add(new Team(1046340, "Торпедо", R.drawable.torpedo));
        add(new Team(1046321, "Трактор", R.drawable.traktor));
        add(new Team(1046310, "ЦСКА", R.drawable.cska));
        add(new Team(4892379, "Югра", R.drawable.ugra));
    }};
}
