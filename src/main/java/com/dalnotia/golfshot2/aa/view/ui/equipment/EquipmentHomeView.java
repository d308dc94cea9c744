package com.dalnotia.golfshot2.aa.view.ui.equipment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.FullEquipment;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The equipment card of the home screen: the favourite driver (or wood, hybrid) and the favourite
 * approach club (iron, wedge) with their distances.
 */
public class EquipmentHomeView {
    public View headerView;
    public ClubItemView favoriteDriver;
    public ClubItemView favoriteApproach;

    public EquipmentHomeView(View view, Context context) {
        headerView = view.findViewById(R.id.home_equipment_header);
        favoriteDriver = new ClubItemView(view.findViewById(R.id.home_equipment_driver));
        favoriteApproach = new ClubItemView(view.findViewById(R.id.home_equipment_approach));
    }

    /**
     * With no favourite driver, the slot shows a plain driver that invites to set up the clubs.
     */
    public void setFavoriteUnbrandedDriver() {
        favoriteDriver.setUnbranded(R.string.driver);
    }

    public void setFavoriteUnbrandedApproach() {
        favoriteApproach.setUnbranded(R.string.approach);
    }

    /**
     * One club slot. The view forwards clicks, so the club it shows is kept in item.
     */
    public static class ClubItemView {
        private final View view;
        private final TextView name;
        private final TextView distance;
        private final ImageView image;

        @Nullable
        public FullEquipment item;

        ClubItemView(View view) {
            this.view = view;
            name = view.findViewById(R.id.club_name);
            distance = view.findViewById(R.id.club_distance);
            image = view.findViewById(R.id.club_image);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }

        /**
         * Shows the club, with its stored distance or else the one the tracked shots give. A null
         * club clears the slot.
         */
        @SuppressWarnings("unchecked")
        public void setItem(@Nullable FullEquipment club, int type, @Nullable List<? extends Club> activeClubs) {
            item = club;
            if (club == null) {
                name.setText("");
                distance.setText("");
                clearImage();
                return;
            }
            name.setText((club.brand != null) ? club.brand + " " + club.name : club.name);
            distance.setText((club.distance != null) ? club.distance : "");
            if ((club.distance == null || club.distance.isEmpty()) && activeClubs != null) {
                setDistances(type, (List<StatisticsClub>) activeClubs);
            }
            if (club.imageUrl != null && !club.imageUrl.isEmpty()) {
                Picasso.get().load(club.imageUrl).into(image);
            } else {
                clearImage();
            }
        }

        private void clearImage() {
            Picasso.get().cancelRequest(image);
            image.setImageDrawable(null);
        }

        /**
         * Takes the distance of the shown club from the clubs of the tracked shots.
         */
        public void setDistances(int type, List<StatisticsClub> clubs) {
            if (item == null || clubs == null) {
                return;
            }
            for (StatisticsClub club : clubs) {
                if (club.getClubId() != null && club.getClubId().equals(item.clubKey)) {
                    double clubDistance = club.useManualDistance() ? club.getDistance() : club.getAutomaticDistance();
                    distance.setText(String.valueOf(Math.round(clubDistance)));
                }
            }
        }

        void setUnbranded(int nameId) {
            item = null;
            name.setText(nameId);
            distance.setText(R.string.set_up_clubs);
            clearImage();
        }
    }
}
