/*
 * Holds one match: tournament and category ids, status text, a start time in seconds, and two Team
 * sides, each with score, penalty goals, tag id and logo. Only the favorite flag has a setter. The
 * time is turned into milliseconds when read. The status text and the sides feed MatchHelper,
 * which decides whether the match has started and, through ITeamMatchParticipant, how it ended.
 */
package ru.pelrorex.api.tournament.object;

import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.ITeamMatchParticipant;

public class MatchData {
	private int id;
	private int tournament_id;
	private String tournament_name;
	private String status_name;
    private int category_id;
    /**
     * Stored in seconds; getTime multiplies by 1000.
     */
    private long time;
    /**
     * True when the match was decided in overtime.
     */
    private boolean overtime;
    private boolean isFavorite = false;
	private boolean selected = false;
    
    /**
     * Both sides start as empty Team objects, so getCommand1 and getCommand2 return non-null
     * values when nothing replaces them.
     */
    private Team command1 = new Team();
    private Team command2 = new Team();
    
    public Integer getId() {
		return id;
	}

	public int getTournamentId() {
		return tournament_id;
	}

	public String getTournamentName() {
		return tournament_name;
	}
	
	public String getStatusName() {
		return status_name;
	}
	
    public Integer getCategoryId() {
        return category_id;
    }
    
    
    /**
     * returns timestamp in milliseconds
     */
    public long getTime() {
        // Example: a time of 1500 gives 1,500,000 ms.
        return 1000L * time;
    }

    /**
     * A match decided by shootout has penalty goals on a side.
     */
    public boolean isBullet() {
        // Example: 2:2 with penalty_win of 4 and 3 gives true; both penalty values at 0 give
        // false.
        return command1.penalty_win != 0 || command2.penalty_win != 0;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    
    /**
     * MatchHelper treats every status except one fixed string, null included, as started.
     */
    public boolean hasMatchStarted(){
        return MatchHelper.hasMatchStarted(status_name);
    }

	public Team getCommand1() {
		return command1;
	}

	public Team getCommand2() {
		return command2;
	}

	/**
	 * A non-static inner class, so each Team belongs to a MatchData instance.
	 */
	public class Team implements ITeamMatchParticipant {
        private String name;
        private String tag_id;
        private int score;
        private int penalty_win = 0; // оставляем 0 по умолчанию
        private String logo;

        public String getName() {
            return name;
        }

        @Override
        public int getScore() {
            return score;
        }

        /**
         * getPenaltyScore and getPenaltyWin return the same field. The first one serves
         * ITeamMatchParticipant callers such as MatchHelper.getResult.
         */
        @Override
        public int getPenaltyScore() {
            return penalty_win;
        }

        public int getPenaltyWin() {
            return penalty_win;
        }

        @Override
        public String getTagId() {
            return tag_id;
        }

        public String getLogo() {
            return logo;
        }
    }

}
