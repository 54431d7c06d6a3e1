/*
 * A RecyclerView adapter that shows each mail service as a full-width logo and hands a click on it
 * to the chooser callback with the service and its position. It works on its own copy of the list
 * it was given.
 */
package ru.pelraro.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.EmailServiceChooserCallback;
import ru.pelraro.auth.EmailServiceResources.MailServiceResources;

/**
 * The mail services of the service chooser, each shown by its logo; a click chooses the service.
 */
public class EmailServicesAdapter extends RecyclerView.Adapter<EmailServicesAdapter.ServiceHolder> {

    private final List<MailServiceResources> services;
    private final EmailServiceChooserCallback callback;

    public EmailServicesAdapter(List<MailServiceResources> services, EmailServiceChooserCallback callback) {
        // Copied so that changes the caller later makes to its list do not reach the adapter.
        this.services = new ArrayList<>(services);
        this.callback = callback;
    }

    MailServiceResources getService(int position) {
        return services.get(position);
    }

    @NonNull
    @Override
    public ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code with wrap_content height, and adjustViewBounds lets the logo keep its
        // aspect ratio at full width.
        ImageView logo = new ImageView(parent.getContext());
        logo.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ServiceHolder(logo);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceHolder holder, int position) {
        MailServiceResources service = services.get(position);
        ImageView logo = (ImageView) holder.itemView;
        // A service without a logo (-1) shows its name to accessibility only.
        if (service.getLogoResourceId() > 0) {
            logo.setImageResource(service.getLogoResourceId());
        } else {
            // Clears the logo a recycled holder may still show from an earlier service.
            logo.setImageDrawable(null);
        }
        logo.setContentDescription(service.getService());
        logo.setOnClickListener(v -> {
            // The position is read at click time, since the holder may have moved since binding;
            // NO_POSITION means the item is gone, and the click is dropped.
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                callback.onServiceChosen(services.get(current), current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        ServiceHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
